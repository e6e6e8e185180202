/*
 * Holds SDK-wide state in static fields shared by every caller: the server switch config, login
 * flags and role, the user id, the show info, callbacks and small UI flags. Six is-methods read a
 * switch from responseInitData and treat only the value 1 as on. They return false while no config
 * is stored, and isInit is just a non-null check on that config. Setters overwrite the stored
 * value without any checks.
 */
package com.obmetro.sdk.handler;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.callback.OkPayBack;
import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.response.SwitchConfigResponse;
import com.obmetro.sdk.model.init.SelneLixShowInfoModel;
import com.obmetro.sdk.utils.OkLoginTokenUtil;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;

/**
 * 描述：数据缓存
 */

public class DataCacheHandler {
    /**
     * Null until setResponseInitData stores the config; every switch getter falls back to off, and
     * getFloatName to "", while it is null.
     */
    private static SwitchConfigResponse responseInitData;
    /**
     * Separate from loginRoleInfo. This flag follows userLoginSuccess and userLogoutSuccess, while
     * isLogin only checks whether a role was stored, so the two can disagree.
     */
    private static boolean isUserLogined        = false;
    private static boolean hasNewMsg            = false;
    private static boolean hasNewGift           = false;
    private static boolean isOpenQQVip          = false;
    private static int     attachedDirection    = 0;
    private static OkInitEntity okInitEntity;
    private static String                   userid;
    private static OkRoleEntity             loginRoleInfo;
    private static SelneLixShowInfoModel.SelneLixShowInfo selneLixShowInfo;
    private static OkPayBack                okPayBack;
    private static OkCallback<Void>         logoutListener;

    /**
     * 清空本地token和客服的信息
     */
    public static void clearLocalTokenAndSwitchService(Context mCtx) {
        // 清空本地的TOKEN信息
        OkLoginTokenUtil.clearToken(mCtx.getApplicationContext());

        // 清空客服的绑定信息
        if (OkReflectHelper.getQiyuSdk() != null) {
            // Logging out of the customer-service SDK only runs when OkReflectHelper can supply
            // it, so the token is cleared even when that SDK is absent.
            OkReflectHelper.getQiyuSdk().logout(mCtx);
        }
    }

    public static int getAttachedDirection() {
        return attachedDirection;
    }

    public static String getFloatName() {
        // Returns "" rather than null before init, so callers can use the name without a null
        // check.
        return responseInitData == null ? "" : responseInitData.getFloatName();
    }

    public static boolean getHasNewMsg() {
        return hasNewMsg;
    }

    public static OkRoleEntity getLoginRoleInfo() {
        return loginRoleInfo;
    }

    public static OkCallback<Void> getLogoutListener() {
        return logoutListener;
    }

    public static OkInitEntity getOkInitEntity() {
        return okInitEntity;
    }

    public static OkPayBack getOkPayBack() {
        return okPayBack;
    }

    public static SwitchConfigResponse getResponseInitData() {
        return responseInitData;
    }

    public static String getUserid() {
        return userid;
    }

    /**
     * 返回当前防沉迷的开启状态
     */
    public static boolean isAntiAddiction() {
        if (responseInitData != null) {
            // Only exactly 1 enables the switch; 0, 2 or any other value reads as off. The other
            // switch getters below follow the same rule.
            if (responseInitData.getAntiAddiction() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回当前用户中心的开启状态
     */
    public static boolean isCenterOpen() {
        if (responseInitData != null) {
            if (responseInitData.getCenterOpen() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回当前悬浮窗的开启状态
     */
    public static boolean isFloatOpen() {
        if (responseInitData != null) {
            if (responseInitData.getFloatOpen() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回当前悬浮窗里的礼包按钮的开启状态
     */
    public static boolean isGiftOpen() {
        if (responseInitData != null) {
            if (responseInitData.getGiftOpen() == 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHasNewGift() {
        return hasNewGift;
    }

    /**
     * Reads the game show info, not the init data, so it is false until setSelneLixShowInfo stores a
     * value whose hideSubject is 1.
     */
    public static boolean isHideSubject() {
        if (selneLixShowInfo != null) {
            if (selneLixShowInfo.getHideSubject() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回初始化状态
     */
    public static boolean isInit() {
        // Init counts as done once any non-null config is stored, whatever its switch values are.
        return responseInitData != null;
    }

    public static boolean isLogin() {
        // True once setLoginRoleInfo stores a role; setLoginRoleInfo(null) makes it false again.
        return loginRoleInfo != null;
    }

    /**
     * 登录状态
     */
    public static boolean isLoginOpen() {
        if (responseInitData != null) {
            if (responseInitData.getLoginOpen() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取maoerLogo的显示状态
     */
    public static boolean isMaoerLogoOpen() {
        if (responseInitData != null) {
            if (responseInitData.getLogo() == 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOpenQQVip() {
        return isOpenQQVip;
    }

    public static boolean isUserLogined() {
        return isUserLogined;
    }

    public static void setAttachedDirection(int attachedDirection) {
        DataCacheHandler.attachedDirection = attachedDirection;
    }

    public static void setHasNewGift(boolean hasNewGift) {
        DataCacheHandler.hasNewGift = hasNewGift;
    }

    public static void setHasNewMsg(boolean hasNewMsg) {
        DataCacheHandler.hasNewMsg = hasNewMsg;
    }

    public static void setIsLoginOpen() {
        // Requires a stored config: called before setResponseInitData, it dereferences null and
        // throws NullPointerException. It edits the shared config object in place, so later
        // isLoginOpen calls return true.
        responseInitData.setLoginOpen(1);
    }

    public static void setIsOpenQQVip(boolean isOpenQQVip) {
        DataCacheHandler.isOpenQQVip = isOpenQQVip;
    }

    public static void setLoginRoleInfo(OkRoleEntity loginRoleInfo) {
        DataCacheHandler.loginRoleInfo = loginRoleInfo;
    }

    public static void setLogoutListener(OkCallback<Void> logoutListener) {
        DataCacheHandler.logoutListener = logoutListener;
    }

    public static void setSelneLixShowInfo(SelneLixShowInfoModel.SelneLixShowInfo selneLixShowInfo) {
        DataCacheHandler.selneLixShowInfo = selneLixShowInfo;
    }

    public static void setOkInitEntity(OkInitEntity okInitEntity) {
        DataCacheHandler.okInitEntity = okInitEntity;
    }

    public static void setOkPayBack(OkPayBack pb) {
        DataCacheHandler.okPayBack = pb;
    }

    public static void setResponseInitData(SwitchConfigResponse responseInitData) {
        DataCacheHandler.responseInitData = responseInitData;
    }

    public static void setUserid(String userid) {
        DataCacheHandler.userid = userid;
    }

    public static void userLoginSuccess() {
        isUserLogined = true;
    }

    /**
     * Only clears this flag. loginRoleInfo, userid and the stored token are left as they are;
     * clearLocalTokenAndSwitchService handles the token.
     */
    public static void userLogoutSuccess() {
        isUserLogined = false;
    }
}
