/*
 * Shows a payment dialog for one product. On restore it asks PayPresent for the product's details
 * and shows the name and price, then lets the user pick WeChat or QQ Wallet. Picking a channel
 * places an order through the same presenter; the returned order number is saved in a local order
 * table and the returned pay URL is loaded into an embedded WebView. PayWebViewClient hands
 * wallet-scheme URLs to an outside app and turns an "okgamepayover:" URL into the dialog's success
 * or error callback. mCurrentTask records which request is in flight, and presenter callbacks are
 * routed by it.
 */
package com.obmetro.sdk.view.payweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.sdk.callback.OkPayBack;
import com.obmetro.sdk.dialog2.OkYsdkPayDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkProduct;
import com.obmetro.sdk.entity.response.PayResponse;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ProductListResponse;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.handler.OkPayOrderDBHandler;
import com.obmetro.sdk.present.pay.PayPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.utils.DeviceUtil;
import com.obmetro.sdk.utils.PayTipUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkPayIconView;

import java.util.List;

public class OkYsdkPXXLayout extends OkBaseLayout implements OkPayIconView.OnIconClickListener {
    /**
     * Task codes kept in mCurrentTask; QUERY is the lowest, so "mCurrentTask > QUERY" means an
     * order has been started.
     */
    public static final int QUERY = 4001;
    public static final int ORDER = 4002;
    public static final int PAY = 4003;
    /**
     * Request code passed to startActivityForResult when a wallet app is launched from the pay
     * page.
     */
    public static final int PAY_REQUEST = 4004;

    private PayPresent mMrPayPresent;
    private ImageView mCloseBtn;
    private TextView mProductName;
    private TextView mProductPrice;

    private WebView mWebView;

    private Context mContext;
    /**
     * Stays 0 until the first query; set to QUERY or ORDER just before each presenter call, and
     * read by both presenter callbacks to decide how to handle the result.
     */
    private int mCurrentTask;
    private OkProduct mOkProduct;
    /**
     * Cleared before every order and set only when an order succeeds; together with mCurrentTask
     * it decides whether close reports success or cancellation.
     */
    private PayResponse mResponsePlaceOrderData;


    private OkYsdkPayDialog okYsdkPayDialog;

    private View weChatItem;
    private View qqWalletItem;
    private View qqCoinItem;
    private View qqCardItem;
    private View phoneCardItem;

    private TextView loadingInfoTv;
    private View payLayout;
    private View loadingLayout;

    /**
     * mContext is taken from the dialog, and the layout is inflated and resources are looked up
     * with it, while toasts and tips use the base class's activity fields.
     */
    public OkYsdkPXXLayout(OkYsdkPayDialog dialog, Activity gameAct) {
        super(gameAct);
        this.okYsdkPayDialog = dialog;
        this.mContext = okYsdkPayDialog.getContext();
    }

    @Override
    protected void saveState() {
    }

    @Override
    protected void restoreState() {
        // The product is queried only once; later restores just redraw the cached product without
        // another request.
        if (mOkProduct == null) {
            doQueryItemInfo();
        } else {
            showInfoView(mOkProduct);
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    protected void initPresenter() {
        // The presenter is reused across calls, re-attached to this view, and restoreState then
        // starts the query, so the views from initView must exist before a query can finish.
        if (this.mMrPayPresent == null) {
            this.mMrPayPresent = new PayPresent(mGameAct);
        }
        mMrPayPresent.attachView(this);
        restoreState();
    }

    @Override
    protected void initView() {
        // The layout and its views are resolved by resource name at runtime through ResourceUtil,
        // not through generated R ids.
        int layoutId = ResourceUtil.getLayoutId(mContext, "ok_ysdk_pay");
        View root = ResourceUtil.inflate(mContext, layoutId);
        okYsdkPayDialog.setContentView(root);
        initDialog(root);

        mCloseBtn.setOnClickListener(this);

        weChatItem.setOnClickListener(this);
        qqWalletItem.setOnClickListener(this);
        qqCoinItem.setOnClickListener(this);
        qqCardItem.setOnClickListener(this);
        phoneCardItem.setOnClickListener(this);
    }

    private void initDialog(View root) {
        mWebView = (WebView) ResourceUtil.findView(root, "ok_webview");

        mCloseBtn = (ImageView) ResourceUtil.findView(root, "ok_ysdk_dialog_title_bar_button_close");
        mProductName = (TextView) ResourceUtil.findView(root, "ok_ysdk_pay_game_product");
        mProductPrice = (TextView) ResourceUtil.findView(root, "ok_ysdk_pay_rmb_price");

        weChatItem = ResourceUtil.findView(root, "ok_ysdk_pay_part_layout_weichat");
        qqWalletItem = ResourceUtil.findView(root, "ok_ysdk_pay_part_layout_qqwallet");
        qqCoinItem = ResourceUtil.findView(root, "ok_ysdk_pay_part_layout_qqcoin");
        qqCardItem = ResourceUtil.findView(root, "ok_ysdk_pay_part_layout_qqcard");
        phoneCardItem = ResourceUtil.findView(root, "ok_ysdk_pay_part_layout_phonecard");

        loadingInfoTv = (TextView) ResourceUtil.findView(root, "ok_ysdk_pay_loading_info");
        payLayout = ResourceUtil.findView(root, "ok_ysdk_pay_frame_part_2");
        loadingLayout = ResourceUtil.findView(root, "ok_ysdk_pay_frame_part_3");

        initWebView(mWebView);
    }

    private void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // The pay page runs with JavaScript and DOM storage enabled, and all of its navigation
        // passes through PayWebViewClient.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);//启用DOM存储API
        webView.setLayerType(WebView.LAYER_TYPE_NONE, null);
        webView.setWebViewClient(new PayWebViewClient());
    }


    @Override
    public void onPresentSuccess(int action, ResponseData result) {
        OkLogger.log("pay present success");
        // The result is cast by the current task, so the presenter must return a
        // ProductListResponse for a query and a PayResponse for an order, or the cast throws
        // ClassCastException.
        if (QUERY == mCurrentTask) {
            logD("查询商品信息结束!");
            onQuerySuccess((ProductListResponse) result);
        } else if (ORDER == mCurrentTask) {
            logD("下单结束!");
            onOrderSuccess((PayResponse) result);
        }
    }

    @Override
    public void onPresentError(int action, OkError error) {
        OkLogger.log("pay error, error = " + error);

        // Errors are routed by the current task as well; if no task has been set yet, the error is
        // only logged.
        if (QUERY == mCurrentTask) {
            onQueryError(error);
        } else if (ORDER == mCurrentTask) {
            onOrderError(error);
        }
    }

    private void doQueryItemInfo() {
        OkLogger.d("doQueryItemInfo() is called");
        mCurrentTask = QUERY;
        // The product id comes from the pay entity held by the dialog.
        String productId = okYsdkPayDialog.getMrPayEntity().getProductId();
        mMrPayPresent.queryProductInfo(productId);
        logD("查询商品信息开始！");
    }


    private void onQuerySuccess(ProductListResponse response) {
        List<OkProduct> products = response.getProducts();

        // Exactly one product must come back; a null list, an empty list or two or more products
        // all become error -7001.
        if (products != null && products.size() == 1) {
            mOkProduct = products.get(0);
            showInfoView(mOkProduct);
        } else {
            OkLogger.log("the item queryed error : " + products);
            onQueryError(new OkError(-7001, "item queryed error"));
        }

    }

    private void onQueryError(OkError error) {
        int code = error.getCode();
        // -3000 shows a network toast and -3001 is only logged, yet every case still reaches
        // callbackOnError, so the dialog is told even when the user cancels.
        if (-3000 == code) {
            ToastUtil.show(mCtx, "ok_err_network");
        } else if (-3001 == code) {
            OkLogger.log("user cancelled the query task");
        } else {
            ToastUtil.show(mCtx, "ok_err_query_item");
        }
        this.okYsdkPayDialog.callbackOnError(error);
    }

    /**
     * 显示商品信息
     *
     * @param product 商品信息
     */
    private void showInfoView(OkProduct product) {
        mProductName.setText(product.getName());
        // The charge is appended as is after a yuan sign; for example, a charge of 6 shows "￥6".
        mProductPrice.setText("￥" + product.getCharge());
    }


    public boolean isNeedClose(){
        // True only after an order has succeeded: ORDER (4002) is greater than QUERY (4001) and
        // the response is set. After a query alone it is false.
        return (mCurrentTask > QUERY) && (mResponsePlaceOrderData != null);
    }

    public void dismiss() {
        // Blanks the WebView by loading empty data in place of the pay page.
        this.mWebView.loadData("","","utf8");
    }

    interface PayType {
        String WEIXIN = "swxpay";
        String QQWALLET = "qqpay";
        String ALIPAY = "alipay";
    }

    @Override
    public void onClick(View v) {
        // WeChat and QQ Wallet show the loading layout first and then check for the client; if it
        // is missing, a tip is shown and the pay layout returns. The other three items only show a
        // tip and never place an order.
        if (v == mCloseBtn) {
            close();
        } else if (v == weChatItem) {
            showLoadingLayout("正在进入微信支付");
            if (DeviceUtil.isWeChatInstalled(mContext)) {
                doPlaceOrder(PayType.WEIXIN);
            } else {
                PayTipUtil.showTip(mGameAct, "抱歉，你未安装微信客户端");
                showPayLayout();
            }
        } else if (v == qqWalletItem) {
            showLoadingLayout("正在进入QQ钱包支付");
            if (DeviceUtil.isQQWalletSupported(mContext)) {
                doPlaceOrder(PayType.QQWALLET);
            } else {
                PayTipUtil.showTip(mGameAct, "抱歉，QQ未安装或版本太低");
                showPayLayout();
            }
        } else if (v == qqCoinItem) {
            PayTipUtil.showTip(mGameAct, "系统繁忙:(100-100-20101)");

        } else if (v == qqCardItem) {
            PayTipUtil.showTip(mGameAct, "系统繁忙:(100-100-20101)");

        } else if (v == phoneCardItem) {
            PayTipUtil.showTip(mGameAct, "系统繁忙:(100-100-20101)");
        }

    }

    @Override
    public void onIconClick(View v) {

    }

    private void doPlaceOrder(String payType) {
        OkLogger.d("doPlaceOrder() is called");

        // The old response is cleared so that isNeedClose stays false until this order succeeds;
        // the channel is written into the shared pay entity before that entity is sent.
        mCurrentTask = ORDER;
        this.mResponsePlaceOrderData = null;
        okYsdkPayDialog.getMrPayEntity().setChannel(payType);
        mMrPayPresent.placeOrder(okYsdkPayDialog.getMrPayEntity(), payType);
        logD("下单开始！");
    }


    private void onOrderSuccess(PayResponse responseData) {
        this.mResponsePlaceOrderData = responseData;

        // The order is recorded under the stored user id and the returned cno before the pay URL
        // is loaded; the loading layout stays visible while the page loads.
        String userId = SharedPreferenceUtil.getUserId(mContext);

        String cno = this.mResponsePlaceOrderData.getCno();

        OkPayOrderDBHandler.PayOrderEntity payOrderEntity =
                new OkPayOrderDBHandler.PayOrderEntity(userId, cno);
        new OkPayOrderDBHandler(mContext).insertPayOrder(payOrderEntity);

        String payUrl = responseData.getPayData();
        mWebView.loadUrl(payUrl);
    }


    /**
     * Unlike a query error, this does not call the dialog's error callback; it only returns to the
     * pay layout so the user can choose again.
     */
    private void onOrderError(OkError error) {
        int code = error.getCode();
        if (-3000 == code) {
            ToastUtil.show(mCtx, "ok_err_network");
        } else if (-3001 == code) {
            OkLogger.log("user cancelled the place order task");
        } else {
            ToastUtil.show(mCtx, "ok_err_place_order");
        }
        showPayLayout();
    }

    class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            logD(url);
            // Wallet URLs (mqqapi, or anything starting with "weixin") first register a MyPayBack
            // in DataCacheHandler and then open the wallet app; any failure to start it, such as
            // no matching app, is swallowed.
            if (url.startsWith("mqqapi://")) {
                try {
                    DataCacheHandler.setOkPayBack(new MyPayBack());
                    OkYsdkPXXLayout.this.mGameAct.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), PAY_REQUEST);
                } catch (Exception ignore) {
                }
            } else if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                try {
                    DataCacheHandler.setOkPayBack(new MyPayBack());
                    OkYsdkPXXLayout.this.mGameAct.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), PAY_REQUEST);
                } catch (Exception ignore) {
                }
            } else {
                // The text after the prefix is the result: "okgamepayover:success" calls
                // callbackOnSuccess, while "okgamepayover:fail" calls callbackOnError with code -1
                // and the message "fail". The URL is still loaded afterwards.
                if (url.startsWith("okgamepayover:")) {
                    String result = url.replace("okgamepayover:", "");
                    if (result.equals("success")) {
                        OkLogger.d("充值回到成功");
                        OkYsdkPXXLayout.this.okYsdkPayDialog.callbackOnSuccess();
                    } else {
                        OkLogger.d("充值失败" + result);
                        OkYsdkPXXLayout.this.okYsdkPayDialog.callbackOnError(new OkError(-1, result));
                    }
                }
                webView.loadUrl(url);
            }

            return true;
        }

    }

    private void logD(String info) {
        // Each message is prefixed with the current time in milliseconds, so the start and end of
        // a query or an order can be timed.
        OkLogger.d("time: " + System.currentTimeMillis() + "  " + info);

    }

    public void close() {
        // Reports success whenever an order has been placed, whatever the page later showed;
        // otherwise it reports error -1 with the message "取消支付".
        if (mCurrentTask > QUERY && mResponsePlaceOrderData != null) {
            this.okYsdkPayDialog.callbackOnSuccess();
        } else {
            this.okYsdkPayDialog.callbackOnError(new OkError(-1, "取消支付"));
        }
    }

    /**
     * Registered before a wallet app is launched, and closes the dialog only if an order exists by
     * the time it is called.
     */
    class MyPayBack implements OkPayBack {

        @Override
        public void onPayBack() {
            if (isNeedClose()) {
                close();
            }
        }
    }

    private void showLoadingLayout(String info) {
        this.loadingInfoTv.setText(info);
        this.loadingLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the pay layout keeps its space while loading is shown.
        this.payLayout.setVisibility(View.INVISIBLE);
    }

    private void showPayLayout() {
        this.loadingLayout.setVisibility(View.INVISIBLE);
        this.payLayout.setVisibility(View.VISIBLE);
    }
}
