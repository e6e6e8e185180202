package com.obmetro.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.obmetro.common.OkCommonSdk;
import com.obmetro.sdk.utils.ResourceUtil;

/**
 * Launch activity that shows a splash layout for 3000 ms and then starts the activity named in the
 * "com.obmetro.common.main" meta-data entry.
 */
public class SplashScreenActivity extends Activity {
	/**
	 * Static so it outlives each instance; it marks the first splash instance, and any later one
	 * is treated as a duplicate while that instance has not finished.
	 */
	private static Activity mActivity = null;
	private static String LOG_TAG = "OK SplashActivity";
	private String mMainActivity;
	
	private void startRealMainAndKillSelf() {
		// 启动真正的MainActivity
	    Intent intent = new Intent();
	    
	    try {
			// The meta-data value must be a fully qualified class name; an unknown class ends in a
			// RuntimeException.
			intent.setClass(getApplicationContext(),
					Class.forName(mMainActivity));
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(
					"Fail to get the main activity of the game " + mMainActivity);
		}
	    // 关闭SplashActivity
	    finish();
	}

	@Override
	public void onBackPressed() {
		// 重写空方法，因为闪屏界面不可以被返回键关掉
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutIdentifier(this, "ok_splash_layout"));
		try {
			PackageManager pmgr = getPackageManager();
			ActivityInfo info = pmgr.getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				mMainActivity = info.metaData.getString("com.obmetro.common.main");
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Covers both a missing entry and NameNotFoundException, since neither leaves a target to
		// start.
		if (mMainActivity == null) {
			throw new RuntimeException("Fail to get the main activity meta data");
		}
		// A duplicate only forwards its intent to the SDK and closes, so SDK onCreate and the
		// delayed hand-off run only for the first instance.
		if (mActivity != null && !mActivity.equals(this) && !mActivity.isFinishing()) {
			Log.d(LOG_TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			// 重复的实例，立刻销毁
			OkCommonSdk.getInstance().handleIntent(getIntent(), this);
			finish();
		} else {
			OkCommonSdk.getInstance().onCreate(this);
			OkCommonSdk.getInstance().handleIntent(getIntent(), this);
			mActivity = this;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 启动下一个界面
					startRealMainAndKillSelf();
				}
			}, 3000);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.e(LOG_TAG, "onNewIntent");
		super.onNewIntent(intent);
		OkCommonSdk.getInstance().handleIntent(intent, this);
	}
}
