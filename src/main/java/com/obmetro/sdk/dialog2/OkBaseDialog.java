/*
 * Base for the SDK's dialogs that keeps a system UI visibility flag applied to the window's decor
 * view. The flag is set in onStart. It is set again from a listener whenever the system reports a
 * visibility change, and again each time the dialog regains window focus, so a flag the system
 * clears is put back.
 */
package com.obmetro.sdk.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

public abstract class OkBaseDialog extends Dialog {

	/**
	 * Flag value applied on API 19 and later; uiFlag14 is used on API 14 to 18, and below 14 no
	 * flag is set at all.
	 */
	private final int uiFlag19 = 4354;
	private final int uiFlag14 = 2;

	public OkBaseDialog(Context context) {
		super(context);
	}

	public OkBaseDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public void onStart() {
		super.onStart();
		final Window window = getWindow();
		if (Build.VERSION.SDK_INT >= 19) {
			window.getDecorView().setSystemUiVisibility(uiFlag19);
		} else {
			if (Build.VERSION.SDK_INT >= 14) {
				window.getDecorView().setSystemUiVisibility(uiFlag14);
			}
		}

		window.getDecorView().setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						if (Build.VERSION.SDK_INT >= 19) {
							window.getDecorView().setSystemUiVisibility(
									uiFlag19);
						} else {
							if (Build.VERSION.SDK_INT >= 14) {
								window.getDecorView().setSystemUiVisibility(
										uiFlag14);
							}
						}
					}
				});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (Build.VERSION.SDK_INT >= 19) {
				getWindow().getDecorView().setSystemUiVisibility(uiFlag19);
			} else {
				if (Build.VERSION.SDK_INT >= 14) {
					getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
				}
			}
		}
	}

}
