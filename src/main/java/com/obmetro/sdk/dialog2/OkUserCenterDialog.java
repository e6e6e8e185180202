/*
 * Hosts the user-center panels in a full-screen dialog with one content container, opening on the
 * personal panel. Each show method builds its panel once, passing this dialog, keeps it in a field
 * and calls init again on every show; setViewContainerContent swaps the container to a single
 * view. Back closes the panel whose field is non-null first in a fixed order and clears that
 * field, so its next show builds a fresh panel; on the personal panel the dialog's own back
 * handling runs. Logout goes through a confirmation dialog that clears the session, notifies the
 * registered logout listener, closes this dialog and stops real-name polling.
 */
package com.obmetro.sdk.dialog2;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.polling.OkRealNamePollingUtils;
import com.obmetro.sdk.view.floatingwindow.UserCenterBindLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterBindPhoneLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterBindPhoneSuccessLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterFollowWxLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterMessageDetailLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterMessageListLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterMineLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterModifyPasswordLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterRealNameLayout;
import com.obmetro.sdk.view.floatingwindow.UserCenterRealNameSuccessLayout;

public class OkUserCenterDialog extends OkBaseDialog {

    private Activity act;
    private FrameLayout viewContainer;


    OkExitDialog okExitDialog = null;

    private UserCenterBindLayout userCenterBindLayout;
    private UserCenterBindPhoneLayout userCenterBindPhoneLayout;
    private UserCenterBindPhoneSuccessLayout userCenterBindPhoneSuccessLayout;
    private UserCenterFollowWxLayout userCenterFollowWxLayout;
    private UserCenterMessageDetailLayout userCenterMessageDetailLayout;
    private UserCenterMessageListLayout userCenterMessageListLayout;
    private UserCenterMineLayout userCenterMineLayout;
    private UserCenterModifyPasswordLayout userCenterModifyPasswordLayout;
    private UserCenterRealNameLayout userCenterRealNameLayout;
    private UserCenterRealNameSuccessLayout userCenterRealNameSuccessLayout;

    public OkUserCenterDialog(Activity act, int style) {
        super(act, style);
        this.act = act;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        // Zero padding on the decor view lets the layout reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);//登录窗口背景全屏显示
        int rootId = ResourceUtil.getLayoutIdentifier(getContext(), "ok_user_center_view");
        View mView = LayoutInflater.from(getContext()).inflate(rootId, null);
        // The container is found in the inflated root rather than through the dialog, since the
        // content view is only set on the next line.
        viewContainer = mView.findViewById(ResourceUtil.getIdIdentifier(act, "user_center_content_container"));
        setContentView(mView);
        showMine();

    }

    @Override
    public void onBackPressed() {
        // Panels are checked in a fixed order, not in the order they were opened: modify password,
        // bind, real name, real-name success, bind phone, bind-phone success, follow, message
        // list.
        if (userCenterModifyPasswordLayout != null) {
            userCenterModifyPasswordLayout.onBack();
            // Clearing the field makes the next show call build a new panel instead of reusing
            // this one.
            userCenterModifyPasswordLayout = null;
        } else if (userCenterBindLayout != null) {
            userCenterBindLayout.onBack();
            userCenterBindLayout = null;
        } else if (userCenterRealNameLayout != null) {
            userCenterRealNameLayout.onBack();
            userCenterRealNameLayout = null;
        } else if (userCenterRealNameSuccessLayout != null) {
            userCenterRealNameSuccessLayout.onBack();
            userCenterRealNameSuccessLayout = null;
        } else if (userCenterBindPhoneLayout != null) {
            userCenterBindPhoneLayout.onBack();
            userCenterBindPhoneLayout = null;
        } else if (userCenterBindPhoneSuccessLayout != null) {
            userCenterBindPhoneSuccessLayout.onBack();
            userCenterBindPhoneSuccessLayout = null;
        } else if (userCenterFollowWxLayout != null) {
            userCenterFollowWxLayout.onBack();
            userCenterFollowWxLayout = null;
        } else if (userCenterMessageListLayout != null) {
            userCenterMessageListLayout.onBack();
            userCenterMessageListLayout = null;
        } else if (userCenterMineLayout != null) {
            // userCenterMineLayout is set in the constructor and never cleared, so this branch
            // runs once no other panel field is set; default Dialog back handling cancels the
            // dialog when it is cancelable.
            super.onBackPressed();
        }
    }

    public void setViewContainerContent(View v) {
        // The container holds at most one view, so the previous panel view is removed first.
        viewContainer.removeAllViews();
        viewContainer.addView(v);
    }

    /**
     * 第二层   用户中心个人魔板 展示
     */
    public void showMine() {
        // The personal panel is built once; init runs on every call and the back listener is set
        // again so its back button dismisses the whole dialog.
        if (userCenterMineLayout == null) {
            userCenterMineLayout = new UserCenterMineLayout(act, this);
        }
        userCenterMineLayout.init();
        userCenterMineLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 第二层   绑定账号面板 展示
     */
    public void showBind() {
        if (userCenterBindLayout == null) {
            userCenterBindLayout = new UserCenterBindLayout(act, this);
        }
        userCenterBindLayout.init();
    }

    /**
     * 第三层  账号绑定手机 展示
     */
    public void showBindPhone() {
        if (userCenterBindPhoneLayout == null) {
            userCenterBindPhoneLayout = new UserCenterBindPhoneLayout(act, this);
        }
        userCenterBindPhoneLayout.init();
    }

    /**
     * 第三层  账号绑定手机成功 展示
     */
    public void showBindPhoneSuccess(String phone) {
        // The phone number is used only when the panel is first built; while the field is still
        // set, a later call reuses the panel with its earlier number.
        if (userCenterBindPhoneSuccessLayout == null) {
            userCenterBindPhoneSuccessLayout = new UserCenterBindPhoneSuccessLayout(act, this, phone);
        }
        userCenterBindPhoneSuccessLayout.init();
    }

    /**
     * 第三层  关注公众号 面板 展示
     */
    public void showWxCode() {
        if (userCenterFollowWxLayout == null) {
            userCenterFollowWxLayout = new UserCenterFollowWxLayout(this, act);
        }
        userCenterFollowWxLayout.init();
    }

    /**
     * 第三层  消息列表
     */
    public void showMessageList() {
        if (userCenterMessageListLayout == null) {
            userCenterMessageListLayout = new UserCenterMessageListLayout(this, act);
        }
        userCenterMessageListLayout.init();
    }

    /**
     * 第三层  消息详情
     */
    public void showMessageDetail(int readState, int msgId) {
        if (userCenterMessageDetailLayout == null) {
            userCenterMessageDetailLayout = new UserCenterMessageDetailLayout(this, act);
        }
        userCenterMessageDetailLayout.init();
        // The panel's showMessageDetail takes the message id first and the read state second, the
        // reverse of this method's parameters.
        userCenterMessageDetailLayout.showMessageDetail(msgId, readState);
    }

    /**
     * 第三层  用户实名认证 展示
     */
    public void showRealNameAuth() {
        if (userCenterRealNameLayout == null) {
            userCenterRealNameLayout = new UserCenterRealNameLayout(act, this);
        }
        userCenterRealNameLayout.init();
    }

    /**
     * 第四层  用户实名成功 展示
     */
    public void showRealNameAuthSuccess(String name, String code) {
        if (userCenterRealNameSuccessLayout == null) {
            // As with the bind-phone panel, name and code are taken only on first creation.
            userCenterRealNameSuccessLayout = new UserCenterRealNameSuccessLayout(act, this, name, code);
        }
        userCenterRealNameSuccessLayout.init();
    }

    /**
     * 修改密码面板 展示
     */
    public void showModifyPassword(final String phone) {
        if (userCenterModifyPasswordLayout == null) {
            // The phone is likewise fixed at first creation until back clears the field.
            userCenterModifyPasswordLayout = new UserCenterModifyPasswordLayout(act, this, phone);
        }
        userCenterModifyPasswordLayout.init();
    }

    /**
     * 第三层  退出登录 展示
     */
    public void showLogout(String phone) {
        // The confirmation dialog is kept in a field so its own click handler can dismiss it.
        okExitDialog = new OkExitDialog(act, "确定注销当前账号吗？", new OkExitDialog.ExitDialogListener() {
            @Override
            public void onCancel(View view) {
                // Cancelling runs the personal panel's init again.
                showMine();
            }

            @Override
            public void onClick(View view) {
                okExitDialog.dismiss();
                // clearLocalTokenAndSwitchService runs before the logout listener is called and
                // before this dialog closes; the listener gets a null result.
                DataCacheHandler.clearLocalTokenAndSwitchService(act);

                OkCallback<Void> okLogoutCallBack = DataCacheHandler.getLogoutListener();
                if (okLogoutCallBack != null) {
                    OkLogger.d("已注册注销监听");
                    okLogoutCallBack.onSuccess(null);
                } else {
                    OkLogger.d("未注册注销监听");
                }

                OkUserCenterDialog.this.dismiss();

                //停止轮询
                OkRealNamePollingUtils.cancelPolling();
            }
        });
        okExitDialog.show();
    }

}
