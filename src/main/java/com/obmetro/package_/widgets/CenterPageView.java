/*
 * Fixed-size page with a centred title, a close button on the title row's right, two stacked
 * dividers and a web view beneath them, all sized from two dimension resources. The constructor
 * adds and styles the children through the base helpers after the base constructor has set the
 * background in init(). onMeasure measures each child and reports pageWidth by pageHeight whatever
 * the parent offers, and onLayout centres everything on pageWidth.
 */
package com.obmetro.package_.widgets;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.base.BaseViewGroup;

/**
 * 用户中心页
 *
 */
public class CenterPageView extends BaseViewGroup {

	/**
	 * Declared before contentWidth, which reads pageWidth; moving these fields below it would
	 * leave contentWidth computed from zero.
	 */
	public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_p_center_page_width");
	public final int pageHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_p_center_page_height");

	public final TextView titleText = new TextView(getContext());
	public final ImageButton closeButton = new ImageButton(getContext());
	public final WebView webView = new WebView(getContext());
	public final View topDivider = new View(getContext());
	public final View bottomDivider = new View(getContext());

	/**
	 * Page width less 30dp, e.g. 600 px at density 2 gives 600 - 60 = 540 px; used for the bottom
	 * divider.
	 */
	public final int contentWidth = pageWidth - dpToPx(30);
	public CenterPageView(Context context) {
		super(context);

		// Runs after this class's fields are assigned, unlike init().
		initViews();
	}

	@Override
	public void init() {
		// Called from the base constructor before this class's fields exist, so it only sets the
		// background.
		setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutAt(titleText, pageWidth / 2 - titleText.getMeasuredWidth() / 2, 0);
		// Close button sits 15dp from the right edge and is centred vertically on the title's
		// height.
		layoutAligned(closeButton, dpToPx(15), titleText.getMeasuredHeight() / 2 - closeButton.getMeasuredHeight() / 2, true);
		// Each of the next rows starts at the previous child's bottom, so these calls must keep
		// this order.
		layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2,titleText.getBottom());
		layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
		layoutAt(webView, pageWidth / 2 - webView.getMeasuredWidth() / 2, bottomDivider.getBottom() + dpToPx(10));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChild(titleText);
		measureChild(closeButton);
		measureChild(topDivider);
		measureChild(bottomDivider);
		measureChild(webView);
		// Fixed page size replaces whatever super.onMeasure derived from the parent's specs.
		setMeasuredDimension(pageWidth, pageHeight);
	}

	public final void initViews() {
		setupTitle(titleText, ResourceUtil2.getStringValue(getContext(), "bok_string_p_center_text"));
		setupImageButton(closeButton, "bok_xml_selector_close_base_color");
		addDividers();
		addWebView();
	}

	public final void addDividers() {
		final int dividerWidth = dpToPx(80);
		final int dividerHeight = dpToPx(2);

		topDivider.setLayoutParams(new MarginParams(dividerWidth, dividerHeight));
		topDivider.setBackgroundColor(baseColor);
		addView(topDivider);

		bottomDivider.setLayoutParams(new MarginParams(contentWidth, dividerHeight));
		bottomDivider.setBackgroundColor(baseColor);
		addView(bottomDivider);
	}

	public final void addWebView() {
		// Same width as contentWidth; the height is pageHeight less 68dp.
		webView.setLayoutParams(new MarginParams(pageWidth - dpToPx(30) ,pageHeight - dpToPx(68)));
		webView.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
		addView(webView);
	}
}
