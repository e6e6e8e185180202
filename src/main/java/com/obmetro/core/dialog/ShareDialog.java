/*
 * Builds, in code, a dialog with no title and one row of equal-width text items, one per TARGETS
 * entry, and reports a tap by its index.
 */
package com.obmetro.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Share target picker. The listener gets the index of the choice: 0 copy to the clipboard, 1 QQ,
 * 2 Qzone, 3 WeChat, 4 Weibo. A choice closes the dialog.
 */
public class ShareDialog extends Dialog {

    /**
     * The order here fixes the index each listener receives; reordering or inserting an entry
     * changes what every index means.
     */
    public static final String[] TARGETS = {"复制", "QQ", "QQ空间", "微信", "微博"};

    public final ShareDialogListener listener;

    public ShareDialog(Activity activity, ShareDialogListener listener) {
        super(activity);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());
    }

    public final View createContentView() {
        // 12 dp in pixels for this screen's density, e.g. 24 px at density 2.0, used as padding
        // for both the row and each item.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < TARGETS.length; i++) {
            // Copied into a final local so that each click listener keeps its own index, since the
            // loop variable cannot be captured.
            final int which = i;
            TextView item = new TextView(getContext());
            item.setText(TARGETS[i]);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs; with a null listener a tap only
                    // closes it.
                    dismiss();
                    if (listener != null) {
                        listener.onResult(which);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally, so each of the five items gets a fifth
            // of the width left after padding.
            root.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return root;
    }

    public interface ShareDialogListener {
        void onResult(int which);
    }
}
