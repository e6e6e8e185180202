/*
 * Shows a dialog listing the amount strings passed in, lets the user pick one, and submits it as
 * an exchange order. Tapping a row marks only that row as selected and stores its amount; the
 * confirm button then calls exchange, which sends the amount through OrderPresenter. On failure,
 * code 664 leads to launchAlipay and any other failure offers a retry with the same amount. On
 * success, code 634 leads to launchAlipay, and code 0 stores the exchanged money in
 * RebateConstants and notifies the registered listener. launchAlipay asks OrderInitPresenter for a
 * URL and opens it with an ACTION_VIEW intent.
 */
package com.obmetro.sdk.privated.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.privated.config.RebateConstants;
import com.obmetro.sdk.privated.presenter.OrderInitPresenter;
import com.obmetro.sdk.privated.presenter.OrderPresenter;
import com.obmetro.sdk.privated.rebate.response.RebateReceiveResponse;
import com.obmetro.sdk.privated.task.money_list.ExchangeAdapter;
import com.obmetro.sdk.privated.task.money_list.ExchangeItem;
import com.obmetro.sdk.privated.utils.DialogUtil;
import com.obmetro.sdk.privated.utils.ThrottledClickListener;
import com.obmetro.sdk.privated.utils.ToastUtil2;
import com.obmetro.sdk.utils.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class PrivatedExchangeDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Fired only when an exchange succeeds with response code 0, after RebateConstants has been
     * updated.
     */
    public interface IExchangeNotifyListener{
        void notifyExchange();
    }
    private Activity activity;
    private TextView ensureButton;
    private FrameLayout closeButton;
    private View contentView;
    private ListView listView;
    private ArrayList<ExchangeItem> exchangeItems;
    private ExchangeAdapter adapter;
    /**
     * Stays null until a row is tapped, so confirming before any choice only shows a toast.
     */
    private String selectedAmount;
    private IExchangeNotifyListener exchangeListener;
    /**
     * Each entry of data becomes one unselected row; each must parse as a double, because exchange
     * converts it with Double.valueOf. The view is inflated here but only attached as content in
     * onCreate.
     */
    public PrivatedExchangeDialog(Activity paramContext, int paramInt,String[] data) {
        super(paramContext, paramInt);
        this.activity = paramContext;
        // Layout and view ids are looked up by name at runtime through ResourceUtil, not through
        // generated R constants.
        this.contentView = LayoutInflater.from(paramContext.getApplicationContext()).inflate(ResourceUtil.getLayoutIdentifier(paramContext.getApplicationContext(), "ok_rb_dialog_exchange"), null);
        ensureButton = (TextView) contentView.findViewById(ResourceUtil.getIdIdentifier(this.activity.getApplicationContext(), "id_rb_dialog_exchange_ensure"));
        closeButton = (FrameLayout) contentView.findViewById(ResourceUtil.getIdIdentifier(this.activity.getApplicationContext(), "id_rb_dialog_exchange_close"));
        listView = (ListView)contentView.findViewById(ResourceUtil.getIdIdentifier(this.activity.getApplicationContext(), "id_rb_dialog_exchange_list_view"));
        closeButton.setOnClickListener(this);
        ensureButton.setOnClickListener(new ThrottledClickListener(new Runnable() {
            @Override
            public void run() {
                // The empty check guards against submitting with no row chosen.
                if (TextUtils.isEmpty(selectedAmount)){
                    Toast.makeText(activity,"请选择兑换金额",Toast.LENGTH_SHORT).show();
                }else {
                    exchange(selectedAmount);
                }
            }
        }));
        exchangeItems = new ArrayList<>();
        adapter = new ExchangeAdapter(exchangeItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Rows are filled only from the constructor, before the dialog is first shown.
        for (String tempAmount : data){
            ExchangeItem item = new ExchangeItem();
            item.setAmount(tempAmount);
            item.setSelected(false);
            exchangeItems.add(item);
        }
    }

    private void exchange(String tempAmount) {
        if (tempAmount == null || TextUtils.isEmpty(tempAmount))
            return;
        // Double.valueOf throws NumberFormatException for a non-numeric amount, before any request
        // is made.
        new OrderPresenter(activity, Double.valueOf(tempAmount), new OkCallback<RebateReceiveResponse>() {

            @Override
            public void onFail(OkError error) {
                // These keys configure the alert built by DialogUtil; blockCancel false lets the
                // alert be dismissed.
                HashMap<String, Object> params = new HashMap<>(3);
                params.put("blockCancel", false);
                params.put("alertTitle", "兑换失败");

                // For code 664, confirming the alert starts the payment-URL flow instead of
                // retrying.
                if (error.getCode() == 664) {
                    params.put("alertMessage", error.getMsg());
                    DialogUtil.showAlertDialog(activity, params, new DialogUtil.OnActionListenerImpl() {
                        @Override
                        public void onSure(View view) {
                            super.onSure(view);
                            launchAlipay();
                        }
                    });
                } else {
                    params.put("alertMessage", error.getMsg() + "\n" + "是否重新兑换？");
                    DialogUtil.showAlertDialog(activity, params, new DialogUtil.OnActionListenerImpl() {
                        @Override
                        public void onSure(View view) {
                            super.onSure(view);
                            // Each confirmation resubmits the same amount, so the user can retry
                            // any number of times.
                            exchange(tempAmount);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(RebateReceiveResponse response) {
                // A null response is ignored with no message.
                if (response != null) {
                    // Code 634 goes straight to launchAlipay without showing the server message.
                    if (response.getCode() == 634) {
                        launchAlipay();
                    } else {
                        if (response.getCode() == 0) {
                            // The exchanged money is stored as a string by concatenation with an
                            // empty string.
                            RebateConstants.cachedRoleName = "" + response.getExchangeMoney();
                            if (exchangeListener != null){
                                exchangeListener.notifyExchange();
                            }
                        }
                        // The server message is shown for every code except 634, including
                        // non-zero codes that are not treated as success.
                        ToastUtil2.showToast(activity, response.getMsg());
                    }
                }
            }
        });
    }

    private void launchAlipay() {
        new OrderInitPresenter(activity, new OkCallback<RebateReceiveResponse>() {
            @Override
            public void onFail(OkError error) {
                ToastUtil2.showToast(activity, error.getMsg());
            }

            @Override
            public void onSuccess(RebateReceiveResponse response) {
                if (response != null) {
                    if (response.getCode() == 0) {
                        String url = response.getUrl();
                        if (!TextUtils.isEmpty(url) && !url.contains("alipays://platformapi/startapp?"))
                            try {
                                url = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        Log.i("alipay url == ", "onNext: " + url);
                        // The intent is skipped if the activity is finishing by the time the
                        // request returns.
                        if (activity != null && !(activity.isFinishing())){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(intent);
                        }
                    } else {
                        ToastUtil2.showToast(activity, response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Clearing the listener means results arriving after this call no longer notify the caller.
     */
    public void detach() {
        super.onDetachedFromWindow();
        if (exchangeListener != null)
            exchangeListener = null;
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Removing the window background leaves only the inflated layout's own drawing visible.
        getWindow().setBackgroundDrawable(null);
        setContentView(contentView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing every row before marking the tapped one keeps at most one row selected.
        for (int i = 0; i < exchangeItems.size(); i++){
            exchangeItems.get(i).setSelected(false);
        }
        exchangeItems.get(position).setSelected(true);
        selectedAmount = exchangeItems.get(position).getAmount();
        // Redraws the list so the selection change becomes visible.
        adapter.notifyDataSetChanged();
    }

    public void setExchangeNotifyListener(IExchangeNotifyListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    @Override
    public void onClick(View v) {
        // The id is resolved by name, in the same way as in the constructor; only the close button
        // is registered with this listener.
        if (v.getId() == ResourceUtil.getIdIdentifier(v.getContext(), "id_rb_dialog_exchange_close")) {
            cancel();
        }
    }
}
