/*
 * Shows a recharge page in a WebView and reports the outcome as a Bundle through the
 * activity-scoped BOkPCenterViewModel. The page starts at OrderManager's pay URL, and
 * PayWebViewClient intercepts every navigation. An "okgamepay:" link calls payWith, which requests
 * an order, stores orderId, loads the returned URL and records a PayEntity for a logged-in user.
 * App-scheme links go to an external activity, and "okgamepayover:" links post the result.
 * payStatus ends up 0 (closed before an order), 3 (closed after one), 1 (success) or 2 (any other
 * completion code).
 */
package com.obmetro.selnelix.in.task.pxx;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmetro.selnelix.in.task.BOkFragment;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.database.DatabaseManager;
import com.obmetro.package_.pay.PayEntity;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.package_.payment.PayOrderData;
import com.obmetro.package_.payment.PayOrderRequest;
import com.obmetro.package_.pay3.PayInfo;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.pay3.UserInfo;
import com.obmetro.package_.widgets.CenterPageView;

/**
 * 充值中心的Fragment
 */
public class BOkPCenterFragment extends BOkFragment {
    /**
     * Taken from the activity, so whoever observes getResultData on the activity receives every
     * Bundle posted here.
     */
    public BOkPCenterViewModel viewModel;
    public WebView webView;
    /**
     * Set only after payWith receives order data that parses; the close button uses it to choose
     * between reporting 0 and 3.
     */
    public boolean orderCreated = false;
    /**
     * Order number from the last order response; it stays null until then and is sent with
     * payStatus 1, 2 and 3.
     */
    public String orderId;
    /**
     * One Bundle is reused for every post, so earlier keys stay in it; for example, a close after
     * a failure overwrites payStatus with 3 and keeps orderId.
     */
    public final Bundle resultBundle = new Bundle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkPCenterViewModel.class);
        CenterPageView centerPageView = new CenterPageView(getContext());
        webView = centerPageView.webView;
        centerPageView.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any order the Bundle gets only payStatus 0; after an order it gets 3 plus
                // the current orderId.
                if (!orderCreated) {
                    resultBundle.putInt("payStatus", 0);
                    viewModel.postResult(resultBundle);
                } else {
                    resultBundle.putInt("payStatus", 3);
                    resultBundle.putString("orderId", orderId);
                    viewModel.postResult(resultBundle);
                }
            }
        });

        // The client has to be installed before loadUrl so that links on the first page are
        // already intercepted.
        configureWebView(webView);
        String url = OrderManager.getInstance().getPayUrl();
        webView.loadUrl(url);
        return centerPageView;
    }

    public final void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        // From here on every navigation passes through PayWebViewClient, ordinary links included,
        // which it reloads itself.
        webView.setWebViewClient(new PayWebViewClient());
    }

    public final void payWith(PayInfo data_) {
        // The PayInfo passed in already carries the channel taken from the clicked link.
        PayOrderRequest request=new PayOrderRequest(getActivity(),data_);
        RequestHelper.requestData(request, new ResultCallback<String>() {
            @Override
            public void onResult(String resultData) {
                // The raw response is parsed with the shared Gson instance; a null result shows a
                // toast and leaves orderId and orderCreated unchanged.
                PayOrderData data = RequestHelper.gson.fromJson(resultData, PayOrderData.class);
                if (data == null) {
                    ToastUtils.showToast(getActivity(), "下单返回数据有误");
                    return;
                }
                // Stored before the returned URL loads, so a later completion link or a close
                // reports this order.
                orderId = data.getCno();
                orderCreated = true;
                webView.loadUrl(data.getUrl());

                PayEntity record = new PayEntity();
                // The local record is written only when a current user exists; without one the
                // order still proceeds but nothing is stored.
                UserInfo login = OrderManager.getInstance().getCurrentUser();
                if (login != null) {
                    record.setUserId(login.getUserId());
                    record.setOrderId(orderId);
                    record.setPrice(data.getPrice());
                    record.setPayType(data.getPayType());
                    DatabaseManager.getInstance().getBaseConfigDao().insert(record);
                }
            }

            @Override
            public void onBundle(Bundle bundle) {
                // Skipped when the fragment is detached or no Bundle came back; otherwise the
                // "errorMessage" entry is shown as a toast.
                if (getActivity() == null || bundle == null) {
                    return;
                }
                String errorMessage = bundle.getString("errorMessage");
                ToastUtils.showToast(getActivity(), errorMessage);
            }
        });
    }

    public class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The newer callback forwards the string form so both API levels share one decision
            // path.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("xqx-test", "shouldOverrideUrlLoading: " + url);
            // Any URL starting with "alipay" (this covers "alipays:") is opened with an
            // ACTION_VIEW intent on the UI thread; returning true keeps the WebView from loading
            // it, even when the fragment is detached.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                if (getActivity() != null) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("xqx-test", "调起支付宝: ");
                                getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            }
                        });
                    } catch (Exception e) {
                        ToastUtils.showToast(getActivity(), "请下载支付宝");
                    }
                }
                return true;
            }

            // Links starting with "weixin" get the same treatment: an external ACTION_VIEW intent,
            // and the WebView never loads them.
            if (url.startsWith("weixin:") || url.startsWith("weixin")) {
                if (getActivity() != null) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("xqx-test", "调起微信: ");
                                getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            }
                        });
                    } catch (Exception e) {
                        ToastUtils.showToast(getActivity(), "请下载微信");
                    }
                }
                return true;
            }

            // The text after the prefix becomes the channel; for example, "okgamepay:abc" sets
            // channel "abc" on OrderManager's PayInfo before payWith places the order.
            if (url.startsWith("okgamepay:")) {
                String payChannel = url.replace("okgamepay:", "");
                PayInfo data = OrderManager.getInstance().getPayInfo();
                data.setChannel(payChannel);
                BOkPCenterFragment.this.payWith(data);
                return true;
            }

            if (url.startsWith("okgamepayover:")) {
                String payCode = url.replace("okgamepayover:", "");
                // Exactly "success" after the prefix posts payStatus 1; anything else, including
                // an empty code, posts 2. Both include the current orderId.
                if (payCode.equals("success")) {
                    Log.i("xqx-test", "shouldOverrideUrlLoading:充值回到成功 ");
                    resultBundle.putInt("payStatus", 1);
                } else {
                    Log.i("xqx-test", "shouldOverrideUrlLoading: 充值失败");
                    resultBundle.putInt("payStatus", 2);
                }
                resultBundle.putString("orderId", orderId);
                viewModel.postResult(resultBundle);
            }
            // Links that are neither app schemes nor pay-channel links load in this same WebView,
            // and returning true stops the default handling.
            view.loadUrl(url);
            return true;
        }

    }
}
