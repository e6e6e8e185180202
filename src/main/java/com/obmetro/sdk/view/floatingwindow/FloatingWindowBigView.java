/*
 * Expanded floating-menu panel shown over a game Activity. The constructor reads manifest metadata
 * flags to pick one of two layouts, looks up child views by resource name, applies visibility
 * rules, and places the panel from optional window layout params. Clicks, and releases outside the
 * panel, hand control to FloatingWindowManager, which opens another dialog or closes this panel in
 * favour of the small window. The panel's declared size is published through static fields.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.obmetro.sdk.entity.request.QQVipGiftRequest;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.model.vip.QqVipModel;
import com.obmetro.sdk.present.url.UrlPresent;
import com.obmetro.sdk.privated.config.RebateConstants;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;

public class FloatingWindowBigView extends FrameLayout implements View.OnClickListener {

    private Activity mAct;
    private View bigView, back, user_center, customer_service;
    private View rb_open;
    private ImageView customer_service_btn,newMsgRedDotIv;
    private ImageView rbIv;
    /**
     * Static and overwritten by every construction, so viewWidth and viewHeight hold the declared
     * size of the most recently built panel.
     */
    public static int viewWidth;
    public static int viewHeight;
    private boolean isShowRb = false;

    public FloatingWindowBigView(Activity context, WindowManager.LayoutParams params) {
        super(context);
        mAct = context;
        // The flag counts only when the metadata string is exactly "True"; "true" or an empty
        // value turns the rebate entry off.
        String showRbStatus = MetadataHelper.getOkShowRb(mAct);
        if(!TextUtils.isEmpty(showRbStatus) && showRbStatus.equals("True")){
            isShowRb = true;
        }else {
            isShowRb = false;
        }
        int resourceId;
        if(isShowRb){
            resourceId = ResourceUtil.getLayoutIdentifier(mAct, "ok_rb_floating_window_big_view");
        }else {
            resourceId = ResourceUtil.getLayoutIdentifier(mAct, "ok_floating_window_big_view");
        }
        LayoutInflater.from(mAct).inflate(resourceId, this);
        bigView = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_view"));
        // These are the layout's declared values, so they can be the negative MATCH_PARENT or
        // WRAP_CONTENT constants rather than pixels.
        viewWidth = bigView.getLayoutParams().width;
        viewHeight = bigView.getLayoutParams().height;
        back = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_icon_back"));
        setBackIcon();
        user_center = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_user_center"));
        customer_service = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_customer_service"));
        customer_service_btn = (ImageView) findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_customer_service_btn"));
        newMsgRedDotIv = (ImageView) findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_new_msg_iv"));
        // The rebate views exist only in the rebate layout, so they are looked up and wired only
        // under the same flag.
        if(isShowRb){
            rbIv = (ImageView) findViewById(ResourceUtil.getIdIdentifier(mAct, "ok_rb_floating_big_iv"));
            rb_open = findViewById(ResourceUtil.getIdIdentifier(mAct, "ok_rb_floating_big_open"));
            rbIv.setOnClickListener(this);
            setRbVisible(true);
        }
        setVipIconVisible(true);
        setCenterVisible(true);
        setCustomerServiceVisible(true);
        back.setOnClickListener(this);
        user_center.setOnClickListener(this);
        customer_service_btn.setOnClickListener(this);
        // The panel keeps the given vertical position and snaps to the screen side nearest the
        // given x. Example: a visible frame with left 0 and right 1080 gives midpoint 540, so x
        // 300 aligns left and x 800 aligns right.
        if (params != null) {
            LayoutParams layoutParams = (LayoutParams) bigView.getLayoutParams();
            layoutParams.topMargin = params.y;
            Rect rect = new Rect();
            mAct.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (params.x < (rect.right + rect.left) / 2) {
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            } else {
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            }
            // Needed because the panel's layout params were changed in place after inflation.
            requestLayout();
        }
    }

    public void setVipIconVisible(boolean visible) {

    }

    /**
     * 发起QQ会员请求
     */
    private void openQQVip() {
        Context ctx = mAct;
        QQVipGiftRequest request = new QQVipGiftRequest(ctx);
        new QqVipModel(new UrlPresent(ctx), request).executeTask();
    }

    /**
     * 设置小icon
     */
    private void setBackIcon() {
        // The back button's background is the drawable named ok_vip_icon, resolved by name at
        // runtime.
        int iconId = ResourceUtil.getDrawableIdentifer(mAct, "ok_vip_icon");
        back.setBackgroundResource(iconId);
    }

    @Override
    public void onClick(View v) {
        // Back and user center both close this panel after acting, and back first asks for the
        // small window; the customer service button leaves the panel open.
        if (v == back) {
            FloatingWindowManager.showSmallWindowIfEnabled(mAct);
            FloatingWindowManager.postRemoveBigWindow(mAct.getApplicationContext());
            return;
        } else if (v == user_center) {
            FloatingWindowManager.postShowUserCenterDialog(mAct);
            FloatingWindowManager.postRemoveBigWindow(mAct.getApplicationContext());
            return;
        } else if (v == customer_service_btn) {
            OkLogger.a("点击了客服");
            FloatingWindowManager.requestUserData(mAct);
            return;
        } else if(v == rbIv){
            // In debug mode this opens the privated center and closes the panel. Otherwise it only
            // shows a toast with the failed rebate init's message, or a prompt to enter the game when
            // there is none.
            if(isShowRb){
                if(RebateConstants.isDebugMode){
                    FloatingWindowManager.showPrivatedCenterDialog(mAct);
                    FloatingWindowManager.postRemoveBigWindow(mAct.getApplicationContext());
                }else {
                    if(!TextUtils.isEmpty(RebateConstants.rebateInitFailMsg)){
                        Toast.makeText(mAct, RebateConstants.rebateInitFailMsg, Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mAct, "请先进入游戏!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Rect rect = new Rect();
                bigView.getGlobalVisibleRect(rect);
                // A release outside the panel's visible rectangle goes back to the small window,
                // and result stays true so the event is consumed.
                if (!rect.contains(x, y)) {
                    FloatingWindowManager.showSmallWindowIfEnabled(mAct);
                    FloatingWindowManager.postRemoveBigWindow(mAct.getApplicationContext());
                    break;
                }
                // a touch released inside the panel is handled by the default case
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    public void setCenterVisible(boolean visible) {
        // The user center entry shows only when both the cached switch and the argument are true;
        // passing false always hides it.
        boolean centerOpen = DataCacheHandler.isCenterOpen();
        centerOpen = centerOpen && visible;
        int centerOpenVisible = centerOpen ? View.VISIBLE : View.GONE;
        user_center.setVisibility(centerOpenVisible);
    }

    public void setCustomerServiceVisible(boolean visible) {
        // Same exact "True" rule as the rebate flag; the argument can only hide the entry, never
        // force it on.
        String showCustomerServiceStatus = MetadataHelper.getOkShowCustomerService(mAct);
        boolean isShowCustomerServiceStatus = false;
        if(!TextUtils.isEmpty(showCustomerServiceStatus) && showCustomerServiceStatus.equals("True")){
            isShowCustomerServiceStatus = true;
        }else {
            isShowCustomerServiceStatus = false;
        }
        visible = visible && isShowCustomerServiceStatus;
        int customerServiceState = visible ? View.VISIBLE : View.GONE;
        customer_service.setVisibility(customerServiceState);
    }

    public void setRbVisible(boolean visible) {
        // Reads the metadata again instead of using the field; this local flag shadows the field
        // of the same name.
        String rbShowState = MetadataHelper.getOkShowRb(mAct);
        boolean isShowRb = false;
        if(!TextUtils.isEmpty(rbShowState) && rbShowState.equals("True")){
            isShowRb = true;
        }else {
            isShowRb = false;
        }
        visible = visible && isShowRb;
        int rbState = visible ? View.VISIBLE : View.GONE;
        rb_open.setVisibility(rbState);
    }

    public void setRedDotVisibility(boolean showRedDot) {
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        int v = showRedDot ? View.VISIBLE : View.GONE;
        newMsgRedDotIv.setVisibility(v);
    }
}
