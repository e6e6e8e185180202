/*
 * Shows two reusable dialogs from static state: a bottom share sheet whose four buttons hand off
 * to an IShareListener, and a centred alert with an optional cancel button and a confirm button
 * that report to an OnActionListener. Each kind keeps one cached view and Dialog, tied to the
 * activity that built it. A call from that same activity while the cache is set only shows the
 * existing dialog; a call from another activity builds a new one. Dismissing a dialog, or clicking
 * one of its buttons, clears the cache so the next call builds afresh. shareText supplies a
 * listener that sends plain text to the matching external app by package name, or shows a toast
 * when that app is absent.
 */
package com.obmetro.sdk.privated.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmetro.sdk.utils.DensityUtil;
import com.obmetro.sdk.utils.ResourceUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class DialogUtil {
    /**
     * Keys read from the params map of showAlertDialog. KEY_BLOCK_CANCEL must map to a Boolean and
     * the others to Strings or null.
     */
    public static final String KEY_BLOCK_CANCEL = "blockCancel";
    public static final String KEY_CANCEL_TEXT = "cancelText";
    public static final String KEY_ALERT_MESSAGE = "alertMessage";
    public static final String KEY_ALERT_TITLE = "alertTitle";
    public static final String KEY_SURE_TEXT = "sureText";

    /**
     * Cached share view and dialog. The view also acts as the cache key, since its context is
     * compared with the caller's activity.
     */
    private static View shareView;
    private static Dialog shareDialog;
    /**
     * Cached alert view and dialog, kept and cleared the same way as the share pair.
     */
    private static View alertView;
    private static Dialog alertDialog;

    public interface IShareListener {
        void shareToQQ();

        void shareToQQZone();

        void shareToWxMoments();

        void shareToWxFriend();

        void shareToWeibo();
    }

    /**
     * 显示分享对话框
     */
    public static void showShareDialog(@NonNull Activity activity, @NonNull IShareListener shareListener) {
        // The NonNull annotations are not enforced at runtime, so null is still checked here.
        if (activity == null || shareListener == null)
            return;

        try {
            // While a share dialog already exists for this activity it is only shown again; the
            // listener passed in this call is then ignored.
            if (shareView == null || shareView.getContext() != activity) {
                shareView = LayoutInflater.from(activity).inflate(ResourceUtil.h(activity, "ok_rb_dialog_share"), null);
                FrameLayout shareToQQ = (FrameLayout) shareView.findViewById(ResourceUtil.getIdIdentifier(activity, "id_rb_share_to_qq"));
                FrameLayout shareToQQZone = (FrameLayout) shareView.findViewById(ResourceUtil.getIdIdentifier(activity, "id_rb_share_to_qqZone"));
                FrameLayout shareToWeChat = (FrameLayout) shareView.findViewById(ResourceUtil.getIdIdentifier(activity, "id_rb_share_to_weChat"));
                FrameLayout shareToWeiBo = (FrameLayout) shareView.findViewById(ResourceUtil.getIdIdentifier(activity, "id_rb_share_to_weiBo"));

                shareDialog = new Dialog(activity, ResourceUtil.b(activity, "ok_dialog_alert_style"));
                shareDialog.setContentView(shareView);
                // Runs whenever the sheet is dismissed, clearing both statics so the next call
                // rebuilds with its own listener.
                shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (shareView != null) {
                            shareView = null;
                        }
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                            shareDialog = null;
                        }
                    }
                });

                Window window = shareDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                // The sheet is an application window at the bottom, with the backdrop dimmed to
                // 60%.
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);

                // Each button gets the same kind of click handler, which picks the listener method
                // by view id.
                bindShareClick(shareToQQ, shareDialog, shareListener);
                bindShareClick(shareToQQZone, shareDialog, shareListener);
                bindShareClick(shareToWeChat, shareDialog, shareListener);
                bindShareClick(shareToWeiBo, shareDialog, shareListener);
            }

            // For a finishing activity the cache is built, but no dialog is shown.
            if (activity != null && !activity.isFinishing()) {
                shareDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享文本
     */
    public static void shareText(final Activity activity, final String text) {
        // Empty or null text shows no sheet at all.
        if (TextUtils.isEmpty(text))
            return;
        IShareListener shareListener = new IShareListener() {
            // A single intent, created with the listener, is shared by every share method except
            // shareToWxMoments, which builds its own. Each method fills in the parts it needs
            // before starting it.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            @Override
            public void shareToQQ() {
                // The package check runs at click time, so a missing target app yields a toast
                // instead of a failed startActivity.
                if (isAppInstalled(activity, "com.tencent.mobileqq")) {
                    shareIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                    shareIntent.setType("text/plain"); // 纯文本
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    activity.startActivity(shareIntent);
                } else {
                    Toast.makeText(activity, "手机未安装QQ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void shareToQQZone() {
                if (isAppInstalled(activity, "com.qzone")) {
                    ComponentName componentName = new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                    shareIntent.setComponent(componentName);
                    shareIntent.setType("text/plain"); // 纯文本
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    activity.startActivity(shareIntent);
                } else {
                    Toast.makeText(activity, "手机未安装QQ空间", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void shareToWxFriend() {
                if (isAppInstalled(activity, "com.tencent.mm")) {
                    shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    shareIntent.setType("text/plain"); // 纯文本
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    activity.startActivity(shareIntent);
                } else {
                    Toast.makeText(activity, "手机未安装微信", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void shareToWxMoments() {
                if (isAppInstalled(activity, "com.tencent.mm")) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                    intent.putExtra("Kdescription", text);
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    intent.setType("image/*;text/plain");
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "手机未安装微信", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void shareToWeibo() {
                if (isAppInstalled(activity, "com.sina.weibo")) {
                    // This path opens a custom-scheme URI carrying the text as a query parameter,
                    // switching the shared intent's action to VIEW.
                    shareIntent.setAction(Intent.ACTION_VIEW);
                    shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // URLEncoder.encode without a charset uses the platform default encoding and
                    // form encoding, so "a b" is sent as content=a+b.
                    shareIntent.setData(Uri.parse("sinaweibo://sendweibo?content=" + URLEncoder.encode(text)));
                    activity.startActivity(shareIntent);
                } else {
                    Toast.makeText(activity, "手机未安装新浪微博", Toast.LENGTH_SHORT).show();
                }
            }
        };
        showShareDialog(activity, shareListener);
    }

    /**
     * 显示提醒对话框
     */
    public static void showAlertDialog(Activity activity, HashMap<String, Object> params, final OnActionListener onActionListener) {
        try {
            if (activity == null || params == null || params.isEmpty())
                return;

            // KEY_BLOCK_CANCEL is required. A missing entry unboxes null and a wrong type fails
            // the cast; either exception is caught below, so nothing is shown. The string entries
            // may be absent, and null or empty texts leave the layout's defaults.
            boolean blockCancel = (boolean) params.get(KEY_BLOCK_CANCEL);
            String cancelText = (String) params.get(KEY_CANCEL_TEXT);
            String alertMessage = (String) params.get(KEY_ALERT_MESSAGE);
            String alertTitle = (String) params.get(KEY_ALERT_TITLE);
            String sureText = (String) params.get(KEY_SURE_TEXT);

            // Texts and listeners are applied only when the view is built. While an alert is still
            // cached for this activity, a new call only shows it again and ignores its params and listener.
            if (alertView == null || alertView.getContext() != activity) {
                alertView = LayoutInflater.from(activity).inflate(ResourceUtil.h(activity, "ok_rb_alert_dialog_view"), null);
                TextView alertDialogTitle = (TextView) alertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_alert_dialog_title"));
                if (isNotEmpty(alertTitle)) {
                    alertDialogTitle.setText(alertTitle);
                }

                TextView alertDialogContent = (TextView) alertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_alert_dialog_content"));
                if (isNotEmpty(alertMessage)) {
                    alertDialogContent.setText(alertMessage);
                }

                TextView alertDialogCancel = (TextView) alertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_alert_dialog_cancel"));
                View alertDialogActionCenterLine = alertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_alert_dialog_action_center_line"));
                // With blockCancel set, the cancel button and its divider are hidden, leaving sure
                // as the only button.
                if (blockCancel) {
                    alertDialogCancel.setVisibility(View.GONE);
                    alertDialogActionCenterLine.setVisibility(View.GONE);
                } else {
                    if (isNotEmpty(cancelText)) {
                        alertDialogCancel.setText(cancelText);
                    }
                    // onCancel runs while this alert is still cached and shown; the statics are
                    // cleared and the dialog dismissed only afterwards.
                    alertDialogCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onActionListener != null) {
                                onActionListener.onCancel(view);
                            }
                            if (alertView != null) {
                                alertView = null;
                            }
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                                alertDialog = null;
                            }
                        }
                    });
                }

                TextView alertDialogSure = (TextView) alertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_alert_dialog_sure"));
                if (isNotEmpty(sureText)) {
                    alertDialogSure.setText(sureText);
                }
                // Unlike cancel: drop the cached alert and dismiss first, then notify, so the
                // listener can open a new alert.
                alertDialogSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dialog dialog = alertDialog;
                        alertView = null;
                        alertDialog = null;
                        if (dialog != null) {
                            // Removing the dismiss listener keeps this dialog's dismiss callback
                            // from touching the statics, which onSure may refill with a new alert.
                            dialog.setOnDismissListener(null);
                            dialog.dismiss();
                        }
                        if (onActionListener != null) {
                            onActionListener.onSure(view);
                        }
                    }
                });

                alertDialog = new Dialog(activity, ResourceUtil.b(activity, "ok_dialog_alert_style"));
                alertDialog.setContentView(alertView);
                // Covers dismissals that bypass both buttons, so a dismissed alert is not re-shown
                // by the next call.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (alertView != null) {
                            alertView = null;
                        }
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                    }
                });

                Window window = alertDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                window.setDimAmount(0.6f);
                // The attributes object is changed in place: no offset, with width and height from
                // DensityUtil.dip2px given 270 and 180.
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.x = 0;
                wl.y = 0;
                wl.width = DensityUtil.dip2px(activity, 270);
                wl.height = DensityUtil.dip2px(activity, 180);
            }

            // The activity check is repeated after the build. For a finishing activity the alert
            // is cached but not shown.
            if (activity != null && !activity.isFinishing()) {
                alertDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op defaults, so a caller can override just onCancel or just onSure.
     */
    public static abstract class OnActionListenerImpl implements OnActionListener {
        @Override
        public void onCancel(View view) {

        }

        @Override
        public void onSure(View view) {

        }
    }

    /**
     * Both callbacks receive the clicked button view. onCancel never fires for an alert built with
     * KEY_BLOCK_CANCEL true.
     */
    public interface OnActionListener {
        void onCancel(View view);

        void onSure(View view);
    }

    /**
     * 绑定分享点击
     */
    private static void bindShareClick(View view, final Dialog dialog, final IShareListener shareListener) {
        // Null views are skipped, so a layout lacking one of the four ids leaves that option
        // without a handler.
        if (view == null || dialog == null)
            return;

        try {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ids are resolved by name on each click and compared in order. A view
                    // matching none of them still dismisses the sheet.
                    int id = view.getId();
                    if (id == ResourceUtil.getIdIdentifier(view.getContext(), "id_rb_share_to_qq")) {
                        if (shareListener != null)
                            shareListener.shareToQQ();
                    } else if (id == ResourceUtil.getIdIdentifier(view.getContext(), "id_rb_share_to_qqZone")) {
                        if (shareListener != null)
                            shareListener.shareToQQZone();
                    } else if (id == ResourceUtil.getIdIdentifier(view.getContext(), "id_rb_share_to_weChat")) {
                        if (shareListener != null)
                            shareListener.shareToWxFriend();
                    } else if (id == ResourceUtil.getIdIdentifier(view.getContext(), "id_rb_share_to_weiBo")) {
                        if (shareListener != null)
                            shareListener.shareToWeibo();
                    }
                    // Clearing the view before dismissing makes the next showShareDialog rebuild
                    // even before the dismiss listener has run.
                    if (shareView != null) {
                        shareView = null;
                    }
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a string of length at least one.
     */
    private static boolean isNotEmpty(String value) {
        return value != null && (!TextUtils.isEmpty(value));
    }

    /**
     * 根据包名判断app应用是否安装
     */
    private static boolean isAppInstalled(Activity context, String packageName) {
        // A null activity or an empty package name counts as not installed.
        if (context == null || TextUtils.isEmpty(packageName))
            return false;

        // Scans every installed package and compares names ignoring case, so "COM.X" matches
        // "com.x".
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                    return true;
            }
        }
        return false;
    }

}
