/*
 * Draws the login dialog's whole window into a bitmap and adds it to the device gallery, using the
 * username as both title and description. It then tells the player; any failure is only logged.
 */
package com.obmetro.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import com.obmetro.sdk.dialog2.OkLoginDialog;

/**
 * 保存一键注册的账号：把登录框截图存入相册
 */
public class AccountStore {

    public static void save(Activity activity, OkLoginDialog dialog, String username) {
        try {
            View view = dialog.getWindow().getDecorView();
            // The decor view must already be laid out, because a zero width or height makes
            // createBitmap throw, and the catch below only logs that.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, username, username);
            ToastUtil.showRawMsg(activity, "账号已截图保存到相册");
        } catch (Exception e) {
            OkLogger.error("save account failed: " + e);
        }
    }
}
