/*
 * Shows a non-cancelable dialog holding a PermissionView with a fixed explanation text and one
 * acknowledge button. The caller's ConfirmListener is kept in callback; a click on the button
 * calls onAllow and then dismisses, so the listener runs while the dialog is still showing.
 */
package com.obmetro.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

/**
 * 授权弹窗
 */
public class PermissionDialog extends Dialog {
    public final Activity activity;
    public ConfirmListener callback;
    public PermissionView contentView;

    public PermissionDialog(Activity activity, ConfirmListener callback) {
        super(activity, android.os.Build.VERSION.SDK_INT >= 21 ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.callback = callback;
        // 设置弹窗属性
        setCancelable(false);  // 禁止取消
        setCanceledOnTouchOutside(false);  // 禁止点击外部关闭

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 透明背景，显示圆角
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);

        // 创建视图
        contentView = new PermissionView(activity.getApplicationContext());
        setContentView(contentView);
        contentView.contentText.setText("设备权限，用于收集当前设备号等数据，提高您的账号安全，防止账号被恶意篡改盗号，以避免给您造成不必要的损失");

        contentView.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the click does nothing, and since cancel is disabled the
                // dialog stays open.
                if (callback != null) {
                    callback.onAllow(v);
                    dismiss();
                }
            }
        });

        // 设置弹窗类型
        getWindow().setType(2);
    }

    public static abstract class ConfirmListener {
        /**
         * 已阅读
         *
         * @param v
         */
        public abstract void onAllow(View v);
    }
}
