/*
 * Draws a rounded bar from three fields, progress, stop and finish, where each setter stores its
 * value and calls invalidate so onDraw repaints. finish outranks stop for both colour and label,
 * and reset clears all three.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress button: border, filled part and a text of the state.
 */
public class RxProgressBar extends View {

	private int progress;
	private boolean stop;
	private boolean finish;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public RxProgressBar(Context context) {
		this(context, null);
	}

	public RxProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setStop(boolean stop) {
		this.stop = stop;
		invalidate();
	}

	public void setFinish() {
		finish = true;
		// Forces a full bar, whatever progress was last set.
		progress = 100;
		invalidate();
	}

	public void reset() {
		progress = 0;
		stop = false;
		finish = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the height as corner radius makes both ends semicircles.
		float radius = getHeight() / 2f;
		int color = finish ? Color.rgb(76, 175, 80) : stop ? Color.GRAY : Color.rgb(255, 152, 0);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		// Inset by 1 so the 2-pixel stroke, centred on the edge, stays inside the view.
		rect.set(1, 1, getWidth() - 1, getHeight() - 1);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setStyle(Paint.Style.FILL);
		// The fill grows from the left inset over the inner width, e.g. width 202 at progress 50
		// gives right = 1 + 200 × 0.5 = 101.
		rect.right = 1 + (getWidth() - 2) * progress / 100f;
		canvas.drawRoundRect(rect, radius, radius, paint);
		// Finished shows the download-complete text, stopped shows the continue-download text, and
		// otherwise the percent such as "50%".
		String text = finish ? "下载完成" : stop ? "继续下载" : progress + "%";
		paint.setColor(Color.WHITE);
		paint.setTextSize(getHeight() / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so subtracting half of descent plus ascent puts the text's middle on
		// the view's middle line.
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
