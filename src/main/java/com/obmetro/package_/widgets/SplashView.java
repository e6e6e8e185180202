/*
 * Full-screen splash layout: a video sized to the screen, a 300dp loading view centred over it and
 * a rounded skip button near the bottom. The constructor first replaces the screen size taken from
 * display metrics with the real display size, then adds the children sized from it. onMeasure
 * reports that size whatever the parent offers, and onLayout centres each child, drawing later
 * children over earlier ones.
 */
package com.obmetro.package_.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import com.obmetro.selnelix.in.widget.loading.CustomLoadingView;
import com.obmetro.package_.activate.SdkLog;
import com.obmetro.package_.base.BaseViewGroup;

/**
 * 启动引导页
 *
 */
public class SplashView extends BaseViewGroup {
	/**
	 * Initial values from display metrics; getRealSize overwrites both before any child is sized.
	 */
	public int screenWidth = getResources().getDisplayMetrics().widthPixels;
	public int screenHeight = getResources().getDisplayMetrics().heightPixels;
	public final ScaledVideoView videoView = new ScaledVideoView(getContext());
	public final CustomLoadingView loadingView = new CustomLoadingView(getContext(), null);
	public final Button skipButton = new Button(getContext());

	public SplashView(final Context context) {
		super(context);
		initViews();
	}

	@Override
	public void init() {

	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutAt(videoView, (getMeasuredWidth() - videoView.getMeasuredWidth()) / 2, (getMeasuredHeight() - videoView.getMeasuredHeight()) / 2);
		layoutAt(loadingView, (getMeasuredWidth() - loadingView.getMeasuredWidth()) / 2, (getMeasuredHeight() - loadingView.getMeasuredHeight()) / 2);
		// Skip button is centred horizontally with its bottom 50dp above this view's bottom.
		layoutAt(skipButton, (getMeasuredWidth() - skipButton.getMeasuredWidth()) / 2, getMeasuredHeight() - skipButton.getMeasuredHeight() - dpToPx(50));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChild(videoView);
		measureChild(loadingView);
		measureChild(skipButton);
		// Reports the stored screen size regardless of the parent's specs.
		setMeasuredDimension(screenWidth, screenHeight);
	}

	public final void initViews() {
		// Must run before the video params are built so the video uses the real display size.
		getRealSize();
		videoView.setLayoutParams(new MarginParams(screenWidth, screenHeight));
		addView(videoView);

		loadingView.setLayoutParams(new MarginParams(dpToPx(300), dpToPx(300)));
		addView(loadingView);

		skipButton.setLayoutParams(new MarginParams(dpToPx(80), buttonHeight));
		int color = Color.parseColor("#DFDFE0");
		GradientDrawable shape =  new GradientDrawable();
		shape.setColor(color);
		// Radius is in pixels, not converted from dp.
		shape.setCornerRadius(50);
		skipButton.setBackground(shape);
		skipButton.setText("跳过");
		//粗体
		skipButton.setTypeface(Typeface.DEFAULT_BOLD);
		skipButton.setTextColor(0xff000000);
		skipButton.setPadding(padding, padding, padding, padding);
		skipButton.setGravity(Gravity.CENTER);
		addView(skipButton);
	}

	//获取屏幕的宽和高
	private void getRealSize() {
		WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		Point widthAndHeight = new Point();
		// Below API 17 only getSize is available, which leaves out space used by system
		// decorations; getRealSize covers the whole display.
		if (Build.VERSION.SDK_INT < 17) {
			display.getSize(widthAndHeight);
		} else {
			//这个函数能包括底部、顶部有 “虚拟键” 的情况
			display.getRealSize(widthAndHeight);
		}
		// Logs the metrics-based size before it is replaced; the second log shows the real size.
		SdkLog.debug("viewGroupWidth = "+screenWidth+",, viewGroupHeight = "+screenHeight);

		screenWidth = widthAndHeight.x;
		screenHeight = widthAndHeight.y;

		SdkLog.debug("viewGroupWidth = "+screenWidth+",, viewGroupHeight = "+screenHeight);
}
}
