/*
 * Adapts Glide to the Unicorn image-loader interface: loadImage fetches a bitmap asynchronously
 * and forwards success or failure to the given listener.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {

	private Context context;

	public GlideImageLoader(Context context) {
		// Keeps the application context, so requests are tied to the app and not to an activity.
		this.context = context.getApplicationContext();
	}

	@Override
	public void loadImage(String s, int width, int height, final ImageLoaderListener listener) {
		// 当长或宽小于等于0时，加载网络原图
		if (width <= 0 || height <= 0) {
			// Integer.MIN_VALUE is Glide 3's SIZE_ORIGINAL marker, so no resizing is requested.
			width = Integer.MIN_VALUE;
			height = Integer.MIN_VALUE;
		}

		// 用Glide异步加载位图
		Glide.with(context)
				.load(s)
				.asBitmap()
				.into(new SimpleTarget<Bitmap>(width, height) {
					// A null listener is allowed; results are then dropped.
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						if (listener != null)
							listener.onLoadFailed(e);
					}

					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						if (listener != null)
							listener.onLoadComplete(resource);
					}
				});

	}

	@Nullable
	@Override
	public Bitmap loadImageSync(String uri, int width, int height) {

		return null;
	}
}
