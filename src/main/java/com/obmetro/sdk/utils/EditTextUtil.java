/*
 * Sets up an EditText: a filter drops whitespace from anything typed or pasted, and a key listener
 * swallows Enter. setup applies both.
 */
package com.obmetro.sdk.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框设置
 */
public class EditTextUtil {

    /**
     * 过滤空白字符
     */
    public static void applyInputFilter(EditText et) {
        // setFilters replaces any filters already on the field, such as a maximum length set in
        // the layout.
        et.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (!Character.isWhitespace(source.charAt(i))) {
                        sb.append(source.charAt(i));
                    }
                }
                // Returning null keeps the input exactly as entered; otherwise the stripped text
                // is used, so pasting "a b" inserts "ab".
                return sb.length() == end - start ? null : sb.toString();
            }
        }});
    }

    /**
     * 屏蔽回车键
     */
    public static void disableEnterKey(EditText et) {
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and the up Enter events; every other key
                // goes on to the field.
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    public static void setup(EditText et) {
        applyInputFilter(et);
        disableEnterKey(et);
    }
}
