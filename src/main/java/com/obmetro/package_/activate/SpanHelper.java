/*
 * Turns two substrings of a TextView's current text into clickable, colored links. applySpans
 * finds each substring with indexOf and wraps its first occurrence in a ClickSpan. It then
 * installs LinkMovementMethod so taps reach the spans. ClickSpan forwards taps to a ClickListener
 * and draws its text in the "bok_color_base" color looked up through ResourceUtil2.
 */
package com.obmetro.package_.activate;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class SpanHelper {

    public SpannableStringBuilder spannable;
    public String text = "";

    public static SpanHelper instance;

    public static SpanHelper getInstance() {
        if (instance == null) {
            synchronized (SpanHelper.class) {
                if (instance == null) {
                    instance = new SpanHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Both phrases must occur in the view's text; if one is absent, indexOf returns -1 and setSpan
     * rejects the range. For example, in "Read Terms and Privacy", "Terms" spans indexes 5 to 10.
     */
    public void applySpans(TextView originView, String spannedP, ClickListener spannedListener, String spannedP1, ClickListener spannedListener1) {

        text = originView.getText().toString();
        spannable = new SpannableStringBuilder(text);

        spannable.setSpan(new ClickSpan(spannedListener, originView.getContext()),
                text.indexOf(spannedP),
                text.indexOf(spannedP) + spannedP.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ClickSpan(spannedListener1, originView.getContext()),
                text.indexOf(spannedP1),
                text.indexOf(spannedP1) + spannedP1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        originView.setMovementMethod(LinkMovementMethod.getInstance());
        originView.setText(spannable);
    }


    public interface ClickListener {
        void onClick2(View v);
    }

    /**
     * A non-static inner class; each span keeps its listener and the context it needs to resolve
     * the color.
     */
    public class ClickSpan extends ClickableSpan implements View.OnClickListener {

        public ClickListener listener;
        public Context context;

        public ClickSpan(ClickListener listener, Context context) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick2(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Called after super so the resource color replaces the default link color; the
            // underline set by super stays. Color.parseColor needs a string such as "#RRGGBB".
            ds.setColor(Color.parseColor(ResourceUtil2.getColorString(context, "bok_color_base")));
        }
    }
}
