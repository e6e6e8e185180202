/*
 * Runs a web payment page inside OkPayWebViewDialog. initPresenter creates the PayPresent and
 * calls restoreState, which queries the product and then loads a page built from the product's
 * fields. Links on that page drive the rest: okgamepay: places an order and then loads its pay
 * data, okgamepayover: reports success or failure, and Alipay, QQ and WeChat scheme links are
 * handed to other apps. mCurrentTask records which request is pending, so presenter callbacks
 * reach the query or order handler, and together with mResponsePlaceOrderData it decides what
 * close reports. Each placed order is stored in OkPayOrderDBHandler, and dismiss starts
 * OkPayOrderStatusHandler.
 */
package com.obmetro.sdk.view.payweb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.dialog2.OkPayWebViewDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkProduct;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.PayResponse;
import com.obmetro.sdk.entity.response.ProductListResponse;
import com.obmetro.sdk.handler.OkPayOrderDBHandler;
import com.obmetro.sdk.handler.OkPayOrderStatusHandler;
import com.obmetro.sdk.present.pay.PayPresent;
import com.obmetro.sdk.utils.HttpUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkPayIconView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OkPXXWebViewLayout extends OkBaseLayout implements OkPayIconView.OnIconClickListener {

    /**
     * Task codes held in mCurrentTask; close relies on their numeric order, QUERY < ORDER < PAY.
     */
    public static final int QUERY = 4001;
    public static final int ORDER = 4002;
    public static final int PAY = 4003;
    private OkPayWebViewDialog okPayWebViewDialog;
    private TextView mTitleTxt;
    private ImageView mCloseBtn;
    private WebView mWebView;
    private static final String TAG = "OkPXXWebViewLayout";
    private OkProduct mOkProduct;
    private Context mContext;
    private PayPresent mMrPayPresent;
    /**
     * Set before each request; presenter callbacks use it, not requestCode, to pick a handler. It
     * is zero until the first request.
     */
    private int mCurrentTask;
    /**
     * Reset to null when an order starts and set when an order succeeds; close reports success
     * only when it is non-null.
     */
    private PayResponse mResponsePlaceOrderData;


    public OkPXXWebViewLayout(OkPayWebViewDialog okPayWebViewDialog, Activity activity) {
        super(activity);
        this.okPayWebViewDialog = okPayWebViewDialog;
        mContext = okPayWebViewDialog.getContext();
    }


    private void logD(String msg) {
        OkLogger.d(("time: " + System.currentTimeMillis()) + "  " + msg);
    }

    /**
     * Clears the previous order before sending, so a close during the request reports a cancel,
     * not an earlier order's success.
     */
    private void doPlaceOrder(String channel) {
        OkLogger.d("doPlaceOrder() is called");
        mCurrentTask = ORDER;
        mResponsePlaceOrderData = null;
        mMrPayPresent.placeOrder(okPayWebViewDialog.getOkPayEntity(), channel);
        logD("下单开始！");
    }

    private void doQueryItemInfo() {
        OkLogger.d("doQueryItemInfo() is called");
        mCurrentTask = QUERY;
        String productId = okPayWebViewDialog.getOkPayEntity().getProductId();
        mMrPayPresent.queryProductInfo(productId);
        logD("查询商品信息开始！");
    }


    private void initDialog(View view) {
        mWebView = (WebView) ResourceUtil.findViewByName(view, "ok_webview");
        mCloseBtn = (ImageView) ResourceUtil.findViewByName(view, "ok_close");
        mTitleTxt = (TextView) ResourceUtil.findViewByName(view, "ok_webview_title");

        initWebView(mWebView);
    }

    /**
     * JavaScript and DOM storage are enabled for the loaded pages, and every navigation passes
     * through PayWebViewClient.
     */
    private void initWebView(final WebView mWebView) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        mWebView.setWebViewClient(new PayWebViewClient());
    }


    private void loadUrl(String url) {
        mWebView.loadUrl(url);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Appends params as a query string built by HttpUtil.buildQuery. If building fails, the
     * exception is only printed and nothing is loaded, but the WebView is still made visible.
     */
    private void loadUrl(String url, Map<String, String> params) {
        try {
            String shortString = HttpUtil.buildQuery(params, true);
            logD(url + "?" + shortString);
            mWebView.loadUrl(url + "?" + shortString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.setVisibility(View.VISIBLE);
    }

    class PayWebViewClient extends WebViewClient {

        /**
         * On API 24 and up, the request variant forwards its URL to the string variant, so both
         * paths share one routing.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //判断支付宝链接
            logD(url);
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                } catch (Exception e) {
                    if (url.startsWith("alipays://")) {
                        if (mGameAct != null) {
                            ToastUtil.showRawMsg(mGameAct, "请下载支付宝");
                        }
                    }
                }
                return true;
            }

            //判断qq链接
            if (url.startsWith("mqqapi://")) {
                // Launch failures are swallowed, but returning true still keeps the WebView from
                // loading the link.
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            }

            //判断微信链接
            if(url.startsWith("weixin:") || url.startsWith("weixin")){
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                } catch (Exception e) {
                    if (url.startsWith("weixin://")) {
                        if (mGameAct != null) {
                            ToastUtil.showRawMsg(mGameAct, "请下载微信");
                        }
                    }
                }
                return true;
            }
            // okgamepay:<channel>, e.g. okgamepay:abc, stores channel abc on the pay entity and
            // places an order for it.
            if (url.startsWith("okgamepay:")) {
                String type = url.replace("okgamepay:", "");
                okPayWebViewDialog.getOkPayEntity().setChannel(type);
                doPlaceOrder(type);
                return true;
            } else if (url.startsWith("okgamepayover:")) {
                String stats = url.replace("okgamepayover:", "");
                if (stats.equals("success")) {
                    OkLogger.d("充值回到成功");
                    okPayWebViewDialog.callbackOnSuccess();
                } else {
                    OkLogger.d("充值失败" + stats);
                    okPayWebViewDialog.callbackOnError(new OkError(-1, stats));
                }

            }
            // All other URLs are loaded explicitly in this WebView, and returning true stops the
            // WebView from also handling them itself.
            view.loadUrl(url);
            return true;
        }
    }


    /**
     * 关闭dialog
     */
    public void close() {
        // mCurrentTask above QUERY means an order was started. With a stored order response this
        // reports success, otherwise a cancel error; e.g. after a successful order the task is
        // ORDER (4002) with a response set, so success is reported.
        if (mCurrentTask > QUERY && mResponsePlaceOrderData != null) {
            okPayWebViewDialog.callbackOnSuccess();
        } else {
            okPayWebViewDialog.callbackOnError(new OkError(-1, "取消支付"));
        }
    }


    public void dismiss() {
        // Loading empty content clears the current page.
        mWebView.loadData("", "", "utf8");
        // The orders kept by onOrderSuccess are asked for once the pay page closes.
        OkPayOrderStatusHandler statusHandler = OkPayOrderStatusHandler.getInstance(mContext);
        // The callback only logs the price, and failures are ignored.
        statusHandler.setMrCallback(new OkCallback<Integer>() {
            @Override
            public void onSuccess(Integer price) {
                OkLogger.d("stored pay order paid, price = " + price);
            }

            @Override
            public void onFail(OkError error) {
            }
        });
        statusHandler.work();
    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and reattached on every call; restoreState then starts the
        // query or redisplays a known product.
        if (mMrPayPresent == null) {
            mMrPayPresent = new PayPresent(mGameAct);
        }
        mMrPayPresent.attachView(this);
        restoreState();

    }

    @Override
    protected void initView() {
        int layoutId = ResourceUtil.getLayoutId(mContext, "ok_webview_page");
        View view = ResourceUtil.inflate(mContext, layoutId);
        okPayWebViewDialog.setContentView(view);
        // Transparent window background, and -1 (MATCH_PARENT) for both width and height, so the
        // page fills the screen.
        okPayWebViewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        okPayWebViewDialog.getWindow().setLayout(-1, -1);
        initDialog(view);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            close();
        }
    }

    @Override
    public void onIconClick(View v) {

    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentError(int requestCode, OkError okError) {
        OkLogger.log("pay error, error = " + okError);
        if (QUERY == mCurrentTask) {
            onQueryError(okError);
        } else if (ORDER == mCurrentTask) {
            onOrderError(okError);
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData responseData) {
        OkLogger.log("pay present success");
        if (QUERY == mCurrentTask) {
            logD("查询商品信息结束!");
            OkLogger.log("pay present success : " + responseData.getDataJSON().toString());
            OkLogger.log("pay present success : " + responseData.getRawResponse());
            // The casts assume the query answers with a ProductListResponse and the order with a
            // PayResponse.
            onQuerySuccess((ProductListResponse) responseData);
        } else if (ORDER == mCurrentTask) {
            logD("下单结束!");
            onOrderSuccess((PayResponse) responseData);
        }
    }

    private void onQuerySuccess(ProductListResponse responseData) {
        List<OkProduct> products = responseData.getProducts();
        // Exactly one product is required; a null list, an empty list or several products raise a
        // -7001 query error.
        if (products == null || products.size() != 1) {
            OkLogger.log("the item queryed error : " + products);
            onQueryError(new OkError(-7001, "item queryed error"));
            return;
        }
        mOkProduct = products.get(0);
        showInfoView(mOkProduct);
    }

    /**
     * Builds the page query from product fields: name, description, charge as price and gold as
     * param, plus the fixed s and clineVersion values.
     */
    private void showInfoView(OkProduct products) {
        Map<String, String> params = new HashMap<>();
        Log.i(TAG, "showInfoView: " + products.getId());
        params.put("s", "PayApi.webPayViewNew");
        params.put("productName", products.getName());
        params.put("productDesc", products.getDesc());
        params.put("price", products.getCharge());
        params.put("param", products.getGold());
        params.put("clineVersion", "v2.4");
        loadUrl("https://phalapi-dept1.sdk.example/", params);

    }

    /**
     * Stores the user id with the order's cno in the local order database, then loads getPayData
     * as a URL in the WebView.
     */
    private void onOrderSuccess(PayResponse responseData) {
        this.mResponsePlaceOrderData = responseData;
        String uid = SharedPreferenceUtil.getUserId(mContext);
        String ooid = mResponsePlaceOrderData.getCno();
        OkPayOrderDBHandler.PayOrderEntity payOrderEntity = new OkPayOrderDBHandler.PayOrderEntity(uid, ooid);
        OkPayOrderDBHandler okPayOrderDBHandler = new OkPayOrderDBHandler(mContext);
        okPayOrderDBHandler.insertPayOrder(payOrderEntity);
        loadUrl(mResponsePlaceOrderData.getPayData());


    }

    /**
     * -3000 shows a network toast, -3001 is only logged as a user cancel, and any other code shows
     * a query-item toast; every case then reports the error through the dialog callback.
     */
    private void onQueryError(OkError okError) {
        int code = okError.getCode();
        if (-3000 == code) {
            ToastUtil.show(mCtx, "ok_err_network");
        } else if (-3001 == code) {
            OkLogger.log("user cancelled the query task");
        } else {
            ToastUtil.show(mCtx, "ok_err_query_item");
        }
        okPayWebViewDialog.callbackOnError(okError);
    }

    /**
     * Only the message is shown; no callback fires, so the page stays open and the user can pick a
     * channel again or close.
     */
    private void onOrderError(OkError okError) {
        int code = okError.getCode();
        String msg = okError.getMsg();
        Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Queries the product on first run; when mOkProduct is already set, it rebuilds the page
     * without a new request.
     */
    @Override
    protected void restoreState() {
        if (mOkProduct == null) {
            doQueryItemInfo();
        } else {
            showInfoView(mOkProduct);
        }

    }

    @Override
    protected void saveState() {

    }
}
