/*
 * Shows a PrivacyView with the privacy notice, wires its agree and disagree buttons to a
 * caller-supplied Callback, and turns the two bracketed titles in the text into links. A link
 * click opens a WebDialog for the matching page, with the URL read through
 * AdConfig.readMetaDataString or a built-in fallback. Each button calls its callback method first
 * and then dismisses.
 */
package com.obmetro.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.activate.SpanHelper;

/**
 * 隐私政策弹窗
 */
public class PrivacyPolicyDialog extends Dialog {
    public final Activity activity;
    public Callback callback;

    public PrivacyPolicyDialog(Activity activity, Callback callback) {
        super(activity, android.os.Build.VERSION.SDK_INT >= 21 ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = activity;
        this.callback = callback;
        // Back can cancel this dialog, which closes it without calling either onAgree or
        // onDisagree.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);

        // 创建视图
        PrivacyView contentView = new PrivacyView(activity.getApplicationContext());
        setContentView(contentView);
        // The two bracketed titles in this text are the same strings passed to applySpans below.
        contentView.contentText.setText("本个人信息保护指引将通过 《注册协议》 与 《隐私政策》 帮助你了解我们如何收集、处理个人信息。\n" +
                "1.我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息 如网络设备硬件地址、日志信息，用于识别设备，进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n" +
                "2.我们可能会申请位置权限，用于帮助你在发布的信息中展示位置或丰富信息推荐维度。城市/区县位置无需使用位置权限，仅通过IP地址确定”城市频道“中的城市及相关信息，不会收售精确位置信息。\n" +
                "3.上述权限以及摄像头、麦克风、相册（储存）、GPS、日历等权限均不会默认或者强制开启收集信息。你有权拒绝开启，拒绝授权不会影响App提供基本功能服务。\n" +
                "4.为实现信息分享、第三方登录、参加相关活动、综合统计分析等目的的所必需，我们可能会调用剪切板并使用与功能相关的最小必要信息（口令、链接、统计参数等）。");

        contentView.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback leaves both buttons without effect; the user can still close the
                // dialog with back.
                if (callback != null) {
                    callback.onAgree(v);
                    dismiss();
                }
            }
        });

        contentView.disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDisagree(v);
                    dismiss();
                }
            }
        });

        // Runs after setText, so the text holding both titles is already in place; each title is
        // paired with the listener that opens its page.
        SpanHelper.getInstance().applySpans(contentView.contentText, "《注册协议》", new SpanHelper.ClickListener() {
            @Override
            public void onClick2(View view) {
                showUserAgreement();
            }
        }, "《隐私政策》", new SpanHelper.ClickListener() {
            @Override
            public void onClick2(View view) {
                showPrivacyPolicy();
            }
        });

        // 设置弹窗类型
        getWindow().setType(2);
    }

    public final void showPrivacyPolicy() {
        // TextUtils.isEmpty treats null and an empty string alike, so either result selects the
        // built-in URL.
        String url = AdConfig.readMetaDataString(activity, "OK_PrivacyPolicy");
        showWebPage("隐私政策", !TextUtils.isEmpty(url) ? url : "https://sdk.example/PrivacyPolicy.html");
    }

    public final void showUserAgreement() {
        String url = AdConfig.readMetaDataString(activity, "OK_UserAgreement");
        showWebPage("注册协议", !TextUtils.isEmpty(url) ? url : "https://sdk.example/UserAgreement.html");
    }

    public final void showWebPage(String title, String url) {
        // Each call creates a new WebDialog on the activity; none is kept or reused.
        WebDialog webDialog = new WebDialog(activity, title, url);
        webDialog.show();
    }

    /**
     * Implemented by callers; onDisagree and onAgree each run before the dialog dismisses.
     */
    public abstract static class Callback {
        /**
         * 不同意
         *
         * @param view
         */
        public abstract void onDisagree(View view);

        public abstract void onAgree(View view);
    }

    /**
     * Names the callers use for Callback.
     */
    public abstract static class PrivacyPolicyListener extends Callback {
    }

    public abstract static class AgreementListener extends Callback {
    }
}
