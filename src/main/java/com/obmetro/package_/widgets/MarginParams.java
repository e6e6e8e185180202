/*
 * Margin-capable layout params built from a width and height in pixels.
 */
package com.obmetro.package_.widgets;

import android.view.ViewGroup;

public class MarginParams extends ViewGroup.MarginLayoutParams {
	public MarginParams(int width, int height) {
		super(width, height);
	}
}
