/*
 * Builds a fixed-size page of a centered title, two dividers, a full-width text view with empty
 * initial text, a full-width button, a centered label, a hidden second label and a centered
 * agreement row of a checkbox and three text views. Field initializers create the children and
 * sizes, the constructor runs initViews to configure them, and onMeasure and onLayout size and
 * stack them top to bottom, each row placed below the edge of one laid out earlier.
 */
package com.obmetro.package_.login.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.base.BaseViewGroup;
import com.obmetro.package_.widgets.MarginParams;

public class AccountSwitchPageView extends BaseViewGroup {
    public final int pageWidth = (int)ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final int pageHeight = (int)ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");

    public final TextView titleView = new TextView(getContext());
    public final TextView messageView = new TextView(getContext());
    public final Button loginButton = new Button(getContext());
    public final TextView phoneLoginView = new TextView(getContext());
    public final TextView visitorLoginView = new TextView(getContext());

    /**
     * Null until initViews assigns them; onLayout dereferences all four, so initViews must have
     * run first.
     */
    public CheckBox agreeCheckBox = null;
    public TextView readAndAgreeView = null;
    public TextView protocolView = null;
    public TextView privacyPolicyView = null;

    public final View divider1 = new View(getContext());
    public final View divider2 = new View(getContext());

    /**
     * Declared after the views but still set before the constructor body runs, so addDividers can
     * use it: pageWidth 300 gives 270 with a dpToPx(30) = 30.
     */
    public final int contentWidth = pageWidth - dpToPx(30);

    public AccountSwitchPageView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        setupTitle(titleView, ResourceUtil2.getStringValue(getContext(), "bok_string_account_switch"));
        addDividers();

        // Starts with empty text; nothing else in this class fills it.
        setupTextInput(messageView, contentWidth, "");
        setupButton(loginButton, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_login_base"));
        setupLabel(phoneLoginView, ResourceUtil2.getStringValue(getContext(), "bok_string_phone_login"));
        setupLabel(visitorLoginView, ResourceUtil2.getStringValue(getContext(), "bok_string_visitor_login"));
        // Hidden with GONE right after setup, though it is still measured and laid out below.
        visitorLoginView.setVisibility(GONE);

        agreeCheckBox = getCheckbox();
        readAndAgreeView = getReadAndAgreeTextView();
        protocolView = getProtocolTextView();
        privacyPolicyView = getPrivacyPolicyTextView();
    }

    @Override
    public void init() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleView, pageWidth / 2 - titleView.getMeasuredWidth() / 2, 0);

        layoutAt(divider1, pageWidth / 2 - divider1.getMeasuredWidth() / 2, titleView.getBottom());
        layoutAt(divider2, pageWidth / 2 - divider2.getMeasuredWidth() / 2, divider1.getBottom());

        // Sits dpToPx(10) below divider2, which itself hangs from the title, so the title and
        // dividers must be placed first.
        layoutAt(messageView, (pageWidth - contentWidth) / 2, divider2.getBottom() + dpToPx(10));
        layoutAt(loginButton, (pageWidth - contentWidth) / 2, messageView.getBottom() + dpToPx(10));
        // Centers the label by its own width: pageWidth 300 and width 80 give x = 110.
        layoutAt(phoneLoginView, (pageWidth - phoneLoginView.getMeasuredWidth()) / 2, loginButton.getBottom() + dpToPx(10));
        // Uses the phone label's top, so the hidden label shares that row.
        layoutAligned(visitorLoginView, dpToPx(15), phoneLoginView.getTop(), true);

        // Centers the four-part agreement row: widths summing to 220 on a 300-wide page put the
        // checkbox at x = 40, dpToPx(10) below the phone label.
        layoutAt(agreeCheckBox, (pageWidth / 2) -
                        ((agreeCheckBox.getMeasuredWidth() + readAndAgreeView.getMeasuredWidth() + protocolView.getMeasuredWidth() + privacyPolicyView.getMeasuredWidth()) / 2),
                phoneLoginView.getBottom() + dpToPx(10));

        // Centers the text on the checkbox's height; the next two views chain off each right edge
        // at the same top.
        layoutAt(readAndAgreeView, agreeCheckBox.getRight(), agreeCheckBox.getBottom() - agreeCheckBox.getMeasuredHeight() / 2 - readAndAgreeView.getMeasuredHeight() / 2);
        layoutAt(protocolView, readAndAgreeView.getRight(), readAndAgreeView.getTop());
        layoutAt(privacyPolicyView, protocolView.getRight(), protocolView.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(titleView);
        measureChild(divider1);
        measureChild(divider2);
        measureChild(messageView);
        measureChild(loginButton);
        measureChild(phoneLoginView);
        measureChild(visitorLoginView);

        measureChild(agreeCheckBox);
        measureChild(readAndAgreeView);
        measureChild(protocolView);
        measureChild(privacyPolicyView);

        // Fixed size regardless of the measure specs.
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void addDividers(){
        divider1.setLayoutParams((ViewGroup.LayoutParams) (Object) new MarginParams(dpToPx(80), dpToPx(2)));
        divider1.setBackgroundColor(baseColor);
        addView(divider1);

        // divider1 is 80 dp wide and divider2 spans contentWidth, both 2 dp tall in the inherited
        // baseColor.
        divider2.setLayoutParams((ViewGroup.LayoutParams) (Object) new MarginParams(contentWidth, dpToPx(2)));
        divider2.setBackgroundColor(baseColor);
        addView(divider2);
    }
}
