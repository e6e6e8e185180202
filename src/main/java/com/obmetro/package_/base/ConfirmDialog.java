/*
 * Builds its whole layout in code during construction: a white vertical box with the centred
 * message above a row of buttons, laid out left to right as cancel, optional middle button, then
 * confirm. Each button dismisses the dialog before calling the listener, so the listener decides
 * what follows. All the shorter constructors only fill in defaults for the seven-argument one: the
 * default confirm text, no middle button, cancel shown, cancelable.
 */
package com.obmetro.package_.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;

/**
 * Message dialog with a confirm button and, unless singleButton is set, a cancel button; a second
 * text adds a middle button that reports to onSecondaryClick. Every button closes the dialog
 * before the listener runs. A dialog that is not cancelable ignores back and outside touches.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Read once, when the constructor builds the layout, which is why they are assigned before
     * setContentView.
     */
    public final String message;
    public final String confirmText;
    public final String secondText;
    public final boolean singleButton;
    public final OnDialogClickListener listener;

    public ConfirmDialog(Activity activity, String message, OnDialogClickListener listener) {
        // Shortest form: default confirm text, cancel and confirm buttons, no middle button,
        // cancelable.
        this(activity, message, "确定", null, false, listener, true);
    }

    public ConfirmDialog(Activity activity, String message, String confirmText, OnDialogClickListener listener) {
        this(activity, message, confirmText, null, false, listener, true);
    }

    public ConfirmDialog(Activity activity, String message, String confirmText, OnDialogClickListener listener, boolean cancelable) {
        this(activity, message, confirmText, null, false, listener, cancelable);
    }

    public ConfirmDialog(Activity activity, String message, String confirmText, boolean singleButton, OnDialogClickListener listener) {
        this(activity, message, confirmText, null, singleButton, listener, true);
    }

    public ConfirmDialog(Activity activity, String message, String confirmText, boolean singleButton, OnDialogClickListener listener, boolean cancelable) {
        this(activity, message, confirmText, null, singleButton, listener, cancelable);
    }

    public ConfirmDialog(Activity activity, String message, String confirmText, String secondText, boolean singleButton, OnDialogClickListener listener) {
        this(activity, message, confirmText, secondText, singleButton, listener, true);
    }

    public ConfirmDialog(Activity activity, String message, String confirmText, String secondText, boolean singleButton, OnDialogClickListener listener, boolean cancelable) {
        super(activity);
        this.message = message;
        this.confirmText = confirmText;
        this.secondText = secondText;
        this.singleButton = singleButton;
        this.listener = listener;
        // A back press or outside touch on a cancelable dialog closes it without calling any
        // listener method, not even onCancel, since no cancel listener is set.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());
        Window window = getWindow();
        if (window != null) {
            // The window's own background is made transparent, so only the white root box shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public final int dp(int value) {
        // Converts dp to whole pixels for this density, truncating; e.g. dp(20) is 60 px at
        // density 3.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public final View createContentView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(15));
        // At least 280 dp wide even for a short message.
        root.setMinimumWidth(dp(280));
        root.setBackgroundColor(Color.WHITE);

        TextView messageView = new TextView(getContext());
        messageView.setText(message);
        messageView.setTextColor(Color.BLACK);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(20);
        root.addView(buttons, buttonsParams);

        // Cancel is added first, so it sits on the left; singleButton drops only cancel, so a
        // second text still adds the middle button.
        if (!singleButton) {
            addButton(buttons, "取消", false).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onCancel(v);
                    }
                }
            });
        }
        // A null or empty secondText adds no middle button.
        if (!TextUtils.isEmpty(secondText)) {
            addButton(buttons, secondText, true).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Only a ConfirmDialogListener can receive the middle button; with a plain
                    // OnDialogClickListener or a null one, the tap just closes the dialog.
                    if (listener instanceof ConfirmDialogListener) {
                        ((ConfirmDialogListener) listener).onSecondaryClick(v);
                    }
                }
            });
        }
        addButton(buttons, confirmText, true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(v);
                }
            }
        });
        return root;
    }

    public final Button addButton(LinearLayout parent, String text, boolean primary) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        if (primary) {
            button.setTextColor(Color.WHITE);
            // The drawable is looked up by name through ResourceUtil2 each time a primary button
            // is made.
            button.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_ensure_bg"));
        } else {
            button.setTextColor(Color.DKGRAY);
        }
        // Width 0 with weight 1 shares the row equally, e.g. three buttons take a third each; the
        // height is a fixed 36 dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(36), 1);
        params.leftMargin = dp(5);
        params.rightMargin = dp(5);
        parent.addView(button, params);
        return button;
    }

    /**
     * Both methods run after the dialog is dismissed and only for button taps.
     */
    public interface OnDialogClickListener {
        void onCancel(View view);

        void onConfirm(View view);
    }

    /**
     * Override what is needed: onConfirm (or onClick, which a plain onConfirm hands on to),
     * onSecondaryClick, onCancel.
     */
    public static class ConfirmDialogListener implements OnDialogClickListener, View.OnClickListener {

        /**
         * A subclass that overrides onConfirm no longer reaches onClick unless it calls super.
         */
        @Override
        public void onConfirm(View view) {
            onClick(view);
        }

        @Override
        public void onClick(View view) {
        }

        /**
         * Called only for the middle button, which exists only when a second text was given.
         */
        public void onSecondaryClick(View view) {
        }

        @Override
        public void onCancel(View view) {
        }
    }
}
