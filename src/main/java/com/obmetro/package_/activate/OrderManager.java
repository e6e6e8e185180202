/*
 * Holds one process-wide payment session: the current user, order id, pay URL, callbacks and
 * socket. It also polls the server for the payment status of orders. When orderListener gets
 * non-empty data, it schedules a status poll 30 seconds later for each order stored in the
 * database. requestPayStatus sends a PayStatusRequest and hands its result to PollCallback. Status
 * 2 reports the integer price to the ad and CPS hooks, deletes the stored order and notifies the
 * listener unless the session is finished; any other status on a first poll triggers a single
 * retry five minutes later. payInfo must be set before any poll runs.
 */
package com.obmetro.package_.activate;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obmetro.selnelix.out.BOkApplication;
import com.obmetro.package_.cps.CpsManager;
import com.obmetro.package_.connect.SocketManager;
import com.obmetro.package_.database.DatabaseManager;
import com.obmetro.package_.pay.PayEntity;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.package_.info.AppInfo;
import com.obmetro.package_.init.InitResponse;
import com.obmetro.package_.pay3.PayInfo;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.pay3.UserInfo;
import com.obmetro.package_.paystatus.PayStatusData;
import com.obmetro.package_.paystatus.PayStatusRequest;
import com.obmetro.package_.timer.PollListener;
import com.obmetro.package_.timer.TimePoller;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkRoleEntity;

import java.util.List;

/**
 * 订单管理.
 * 查询订单状态，回调，异常情况处理
 */
public class OrderManager {

    /**
     * Non-null while a session is open; it changes through setCurrentUser, which also drives
     * finished and the socket.
     */
    public UserInfo currentUser;
    public String returnUrl;
    public String payUrl;
    /**
     * Receives the outcome: onSuccess(null) when an order is paid or orderListener gets empty
     * data, and onFail when orderListener fails.
     */
    public OkCallback<Void> listener;
    public String channel;
    public boolean paying;
    public String orderId;
    public Runnable onStart;
    public Runnable onEnd;
    /**
     * Bound to the main looper, so delayed polls and retries run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final OkCallback<String> orderListener = new OkCallback<String>() {
        @Override
        public void onSuccess(String data) {
            // Empty data means there is nothing to check, so the listener is told success at once.
            if (TextUtils.isEmpty(data)) {
                if (getListener(OrderManager.this) != null) {
                    getListener(OrderManager.this).onSuccess(null);
                }
            } else {
                List<PayEntity> orderRecords = DatabaseManager.getInstance().getBaseConfigDao().getAllOrders();
                if (orderRecords != null && orderRecords.size() > 0) {
                    int size = orderRecords.size();
                    for (int i = 0; i < size; i++) {
                        final String orderId = orderRecords.get(i).getOrderId();
                        // Each stored order gets its own delayed poll with startCallback false, so
                        // a non-paid result schedules one retry. The delay is 10 * 1000 * 3 =
                        // 30000 ms, which is 30 seconds, and orderId is a final local so each
                        // runnable polls its own order.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                pollOrder(OrderManager.this, orderId, false);

                            }
                        }, 10 * 1000 * 3);
                    }
                }

            }
        }

        @Override
        public void onFail(OkError error) {
            if (getListener(OrderManager.this) != null) {
                getListener(OrderManager.this).onFail(error);
            }
        }


    };
    public ResultCallback<UserInfo> orderCallback;
    /**
     * Set true by setCurrentUser(null); PollCallback checks it so that results arriving after the
     * session ended are not forwarded.
     */
    public boolean finished = false;
    /**
     * A nullable Boolean that starts null, so "not set" can be told apart from false.
     */
    public Boolean pollResult = null;
    public String tradeNo;
    public PollListener extraInfo;
    public InitResponse initResult;
    public ResultCallback<Void> resultCallback;
    public View.OnClickListener clickListener;
    public PayInfo payInfo;
    public SocketManager socketManager;
    /**
     * Written through postValue in setRoleEntity, so observers are updated on the main thread even
     * when the role is set from another thread.
     */
    public final MutableLiveData<OkRoleEntity> roleLiveData = new MutableLiveData<>();
    public boolean started;
    public OkRoleEntity roleEntity;
    public boolean sdkMode = false;
    public Runnable onCancel;
    public boolean needRefresh = false;

    public List<AppInfo> roleList;

    public static OrderManager instance;

    /**
     * Lazily creates the singleton on first call, with a second null check inside the lock so two
     * racing callers create only one instance.
     */
    public static OrderManager getInstance() {
        if (instance == null) {
            synchronized (OrderManager.class) {
                if (instance == null) {
                    instance = new OrderManager();
                }
            }
        }
        return instance;
    }

    public OkRoleEntity getRoleEntity() {
        return roleEntity;
    }

    public InitResponse getInitResult() {
        return initResult;
    }

    public ResultCallback<Void> getResultCallback() {
        // When no callback is set, a new no-op callback is returned, so callers can invoke it
        // without a null check.
        return resultCallback != null ? resultCallback : new ResultCallback<Void>() {
            @Override
            public void onResult(Void result) {

            }

            @Override
            public void onBundle(Bundle data) {

            }
        };
    }

    public String getOrderId() {
        return orderId;
    }

    public SocketManager getSocketManager() {
        return socketManager;
    }

    public boolean isSdkMode() {
        return sdkMode;
    }

    public LiveData<OkRoleEntity> getRoleLiveData() {
        return roleLiveData;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public void runOnCancel() {
        if (onCancel != null) {
            onCancel.run();
        }
    }

    public void runOnEnd() {
        if (onEnd != null) {
            onEnd.run();
        }
    }

    public void runOnStart() {
        if (onStart != null) {
            onStart.run();
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public boolean isStarted() {
        return started;
    }

    public OkCallback<String> getOrderListener() {
        return orderListener;
    }

    public boolean isPaying() {
        return paying;
    }

    public ResultCallback<UserInfo> getOrderCallback() {
        // Same fallback as getResultCallback: a fresh no-op callback when none is set.
        return orderCallback != null ? orderCallback : new ResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo result) {

            }

            @Override
            public void onBundle(Bundle data) {

            }
        };
    }

    public String getPayUrl() {

        // Logs the URL each time it is read.
        SdkLog.debug("getPxxUiUrl: " + payUrl);

        return payUrl;
    }

    public boolean isFinished() {
        return finished;
    }

    public Boolean getPollResult() {
        return pollResult;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * Static entry point used by delayed runnables. With startCallback false, a non-paid result
     * schedules one retry; with true, it deletes the stored order instead.
     */
    public static void pollOrder(OrderManager manager, String orderId, boolean startCallback) {
        manager.requestPayStatus(orderId, startCallback);
    }


    public PollListener getExtraInfo() {
        return extraInfo;
    }

    public void setResultCallback(ResultCallback<Void> resultCallback) {
        this.resultCallback = resultCallback;
    }


    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setPollResult(Boolean pollResult) {
        this.pollResult = pollResult;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * Marks the session as started whatever the value is. Only setCurrentUser(null) clears started.
     */
    public void setPaying(boolean paying) {
        this.paying = paying;
        this.started = true;
    }

    public void buildPayUrl(String baseUrl) {

        // Appends the given query string to a fixed prefix, so "id=7" becomes the prefix followed
        // by "id=7".
        String url = String.format("%s%s", "https://api.example/?", baseUrl);
        this.payUrl = url;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnStart(Runnable onStart) {
        this.onStart = onStart;
    }

    public void setInitResult(InitResponse initResult) {
        this.initResult = initResult;

        // Fires the click listener right after storing the result, so the listener can read
        // getInitResult(). It passes a null view, so the listener must not use its argument.
        if (clickListener != null) {
            clickListener.onClick(null);
        }


    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public String getChannel() {
        return channel;
    }

    public void setOrderCallback(ResultCallback<UserInfo> orderCallback) {
        this.orderCallback = orderCallback;
    }

    public void setOnEnd(Runnable onEnd) {
        this.onEnd = onEnd;
    }

    public void setListener(OkCallback<Void> listener) {
        this.listener = listener;
    }

    public static OkCallback getListener(OrderManager manager) {
        return manager.listener;
    }

    /**
     * Null ends the session. It marks the session finished, clears paying and started, resets orderId
     * to "", clears the role and stops the socket. Non-null marks the session unfinished, creates
     * the socket on first use and calls connect on every call.
     */
    public void setCurrentUser(UserInfo currentUser) {
        this.currentUser = currentUser;

        if (currentUser == null) {
            this.finished = true;
            this.paying = false;


            //支付完毕网游防沉迷销毁 在线时长任务
            this.started = false;
            // The anti-addiction timer is cancelled only when the flag is "1".
            // getIsAntiAddiction() must be non-null whenever initResult is set.
            if (getInitResult() != null && getInitResult().getIsAntiAddiction().equals("1")) {
                TimePoller.getInstance().cancelTask();
            }
            this.orderId = "";
            setRoleEntity(null);
            if (socketManager != null) {
                socketManager.stop();
            }
        } else {
            this.finished = false;
            if (socketManager == null) {
                socketManager = new SocketManager();
            }
            socketManager.connect();
        }
    }

    public void setRoleEntity(OkRoleEntity data) {
        this.roleEntity = data;
        // postValue delivers on the main thread asynchronously; if several posts happen before
        // delivery, observers may see only the last value.
        roleLiveData.postValue(roleEntity);
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setSdkMode(int sdkMode) {
        // Only 1 enables SDK mode; 0 or any other value disables it.
        this.sdkMode = sdkMode == 1;
    }

    public void setExtraInfo(PollListener extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    public List<AppInfo> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<AppInfo> roleList) {
        this.roleList = roleList;
    }

    /**
     * payInfo must be set, because its context builds the request.
     */
    public final void requestPayStatus(final String orderId, final boolean orderStartCallBack) {


        // Each call creates a new PollCallback that carries this orderId and the retry flag, so
        // concurrent polls for different orders do not share state.
        PayStatusRequest request = new PayStatusRequest(payInfo.getContext(), orderId);
        RequestHelper.requestData(request, new PollCallback(this, orderId, orderStartCallBack));
    }

    // 处理单个订单的支付状态查询结果
    private static class PollCallback implements ResultCallback<String> {

        /**
         * A static nested class, so it reaches the manager only through this explicit reference
         * and the static accessors.
         */
        private final OrderManager outer;
        private final String orderId;
        private final boolean startCallback;

        public PollCallback(OrderManager outer, String orderId, boolean startCallback) {
            this.outer = outer;
            this.orderId = orderId;
            this.startCallback = startCallback;
        }

        @Override
        public void onResult(String result) {
            // If the result parses to null, nothing happens: no retry, no deletion and no
            // callback.
            PayStatusData pollParser = RequestHelper.gson.fromJson(result, PayStatusData.class);
            if (pollParser == null) return;
            // Status 2 is treated as paid; every other value goes to the retry-or-delete branch.
            if (pollParser.getStatus() == 2) {
                // success


                //金额可能包含小数点取整
                PayEntity orderRecord = DatabaseManager.getInstance().getBaseConfigDao().getOrderById(orderId);

                if (orderRecord != null) {
                    String price = orderRecord.getPrice();
                    // Truncates rather than rounds, so "6.00" becomes "6" and "12.5" becomes "12".
                    if (price.contains(".")) {
                        price = price.substring(0, price.indexOf("."));
                    }

                    if (BOkApplication.commonAdApi != null) {
                        BOkApplication.commonAdApi.setPrice(price);
                    }

                    //回传
                    CpsManager.getCps().pay(payInfoOf(outer).getContext(), payInfoOf(outer), orderId, price);

                }


                // Deleted after reporting, so a later orderListener pass will not poll this order
                // again.
                deleteOrderRecord(orderId);


                // Once the session has ended through setCurrentUser(null), a late success is not
                // forwarded to the listener.
                if (isFinishedOf(outer)) {
                    return;
                } else {
                    if (getListener(outer) != null) {
                        getListener(outer).onSuccess(null);
                    }
                }
            } else {
                // The first poll keeps the stored order and retries after 300000 ms, which is five
                // minutes.
                if (!startCallback) { // 判断是否查单
                    //五分钟后再次查单
                    handlerOf(outer).postDelayed(new RetryTask(this), 300000);

                } else {
                    // On the retry poll a non-paid status drops the stored order permanently, and
                    // nothing is sent to the listener in this branch.
                    deleteOrderRecord(orderId);
                    if (isFinishedOf(outer)) {
                        return;
                    }

                }
            }
        }

        @Override
        public void onBundle(Bundle data) {
            // payInfo must be non-null here, and only the bundle's errorMessage is shown.
            if (payInfoOf(outer).getContext() != null && data != null) {
                // Goes through ToastUtils, so this message is dropped if another toast was shown
                // within the last second.
                ToastUtils.showToast(payInfoOf(outer).getContext(), data.getString("errorMessage"));
            }
        }

        /**
         * Looks the order up by id first, so deleting an id that is not stored does nothing.
         */
        private void deleteOrderRecord(String orderId) {
            PayEntity orderRecord = DatabaseManager.getInstance().getBaseConfigDao().getOrderById(orderId);
            if (orderRecord != null) {
                // delete it
                Log.i("xqx-test", "deleteOrderFromDb: " + orderRecord.toString());
                DatabaseManager.getInstance().getBaseConfigDao().delete(orderRecord);
            }
        }


        // 再次查单，结果不成功时不再重试
        private static class RetryTask implements Runnable {
            private final PollCallback callback;

            public RetryTask(PollCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Polls again with startCallback true, which makes this the last attempt for the
                // order.
                OrderManager.pollOrder(callback.outer, callback.orderId, true);

            }
        }
    }

    /**
     * These static accessors let the nested PollCallback read the manager's handler, finished flag
     * and payInfo.
     */
    public static Handler handlerOf(OrderManager outer) {
        return outer.handler;
    }

    public static boolean isFinishedOf(OrderManager outer) {
        return outer.finished;
    }

    public static PayInfo payInfoOf(OrderManager outer) {
        return outer.payInfo;
    }
}
