/*
 * Launch activity that, on first run, shows a privacy dialog, then possibly a permission dialog,
 * and then starts the game activity named in its manifest meta-data. The "HadShowInfoAgree"
 * preference is the gate: once it is set, onCreate goes straight to launchGame. applyAgreement
 * stores that preference and passes the user's choice to OkCommonSdk. launchGame runs the
 * OrderManager hooks and finishes this activity.
 */
package com.obmetro.selnelix.in.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obmetro.common.OkCommonSdk;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.sdk.dialog.PermissionDialog;
import com.obmetro.sdk.dialog.PrivacyPolicyDialog;

public class BOkStarterActivity extends Activity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The transparent background and the empty FrameLayout content leave only the dialogs
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(new FrameLayout(this));

        boolean hadShown = PrefsUtils.getBoolean(getApplicationContext(), "HadShowInfoAgree");
        if (hadShown) {
            launchGame();
        } else {
            // Both choices lead to applyAgreement and then to launchGame; disagreeing passes true
            // and agreeing passes false.
            final PrivacyPolicyDialog.Callback listener = new PrivacyPolicyDialog.Callback() {
                @Override
                public void onAgree(View view) {
                    applyAgreement(false);
                }

                @Override
                public void onDisagree(View view) {
                    applyAgreement(true);
                }
            };

            Dialog dialog = new PrivacyPolicyDialog(this, listener);
            // The dialog cannot be cancelled by back or by an outside touch, so the only way
            // forward is one of its two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * hadRegister is passed unchanged to setNeedRequirePermission, which runs only after the
     * agreement preference is stored.
     */
    public final void applyAgreement(final boolean hadRegister) {
        // When isFetchIdNeeded is false, a PermissionDialog comes first, and its onAllow sets the
        // flag so the dialog is skipped next time; otherwise the flow goes straight on.
        if (!PrefsUtils.isFetchIdNeeded(this)) {
            PermissionDialog.ConfirmListener confirmListener = new PermissionDialog.ConfirmListener() {
                @Override
                public void onAllow(View view) {
                    PrefsUtils.setFetchIdNeeded(BOkStarterActivity.this);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PrefsUtils.putBoolean2(getApplicationContext(), "HadShowInfoAgree", true);
                            // 隐私验证后设置
                            OkCommonSdk.getInstance().setNeedRequirePermission(hadRegister);
                            launchGame();
                        }
                    });
                }
            };
            PermissionDialog dialog = new PermissionDialog(this, confirmListener);
            dialog.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PrefsUtils.putBoolean2(getApplicationContext(), "HadShowInfoAgree", true);
                    OkCommonSdk.getInstance().setNeedRequirePermission(hadRegister);
                    launchGame();
                }
            });
        }

    }

    public final void launchGame() {

        Intent intent = new Intent();
        // The target class comes from this activity's "Ok.To.GameActivity" meta-data. If it is
        // missing or empty, no activity starts, but the end and start hooks still run and this
        // activity still finishes.
        String toClassName = getMetaDataString("Ok.To.GameActivity", "");
        if (!TextUtils.isEmpty(toClassName)) {
            intent.setClassName(this, toClassName);
            startActivity(intent);
            // runOnCancel is called only when a game activity was actually started.
            OrderManager.getInstance().runOnCancel();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        OrderManager.getInstance().runOnEnd();
        OrderManager.getInstance().runOnStart();
        finish();
    }

    public final String getMetaDataString(String key, String defaultValue) {
        Bundle metaData = getMetaData(getPackageManager(), getComponentName());
        String value = defaultValue;
        // metaData is null when the activity has no meta-data or the lookup failed; a present key
        // with a non-string value makes getString return null rather than the default.
        if (metaData != null && metaData.containsKey(key)) {
            value = metaData.getString(key);
        }
        return value;
    }

    public final Bundle getMetaData(PackageManager packageManager, ComponentName componentName) {
        Bundle data = null;
        try {
            ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            data = activityInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged and null is returned, which getMetaDataString turns into
            // the default value.
            Log.e("getMetaDataBundle", e.getMessage());
        }

        return data;
    }
}
