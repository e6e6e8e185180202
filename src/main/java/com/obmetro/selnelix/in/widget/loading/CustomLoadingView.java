/*
 * A ProgressBar forced into indeterminate mode after its XML attributes are applied, so the layout
 * cannot make it show a fixed value.
 */
package com.obmetro.selnelix.in.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning indicator shown while the splash video or a page loads.
 */
public class CustomLoadingView extends ProgressBar {

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
