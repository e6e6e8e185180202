/*
 * Video view that takes the size its parent offers instead of the video's own dimensions.
 */
package com.obmetro.package_.widgets;

import android.content.Context;
import android.widget.VideoView;

/**
 * 根据实际需要缩放视频，并不是原始视频大小
 *
 *
 */
public class ScaledVideoView extends VideoView {

	public ScaledVideoView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 returns the spec size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);  
        int height = getDefaultSize(0, heightMeasureSpec);  
        setMeasuredDimension(width, height); 
	}

}
