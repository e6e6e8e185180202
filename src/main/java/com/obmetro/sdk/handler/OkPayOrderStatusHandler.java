/*
 * Reports locally stored pay orders to the server on a background thread until none are left. work
 * starts a thread that calls working, which first waits 10 seconds. It then loads all orders,
 * queries each one's status and deletes those the server answered. If any went unanswered, it
 * waits 60 seconds before the next pass. The isWorking flag stops a second loop from starting
 * while one runs, and setMrCallback must be called first because paid orders are reported to that
 * callback.
 */
package com.obmetro.sdk.handler;

import android.content.Context;
import android.os.SystemClock;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.request.OrderStateRequest;
import com.obmetro.sdk.entity.response.OrderStatusResponse;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RequestSender;

import java.util.List;

public class OkPayOrderStatusHandler {
    private static volatile OkPayOrderStatusHandler SINGLETON = null;

    private OkCallback<Integer> okCallback;
    private OkPayOrderDBHandler mDBHelper;
    private volatile boolean isWorking = false;
    private List<OkPayOrderDBHandler.PayOrderEntity> mAllPayOrders;

    private Context mCtx;

    private OkPayOrderStatusHandler(Context ctx) {
        this.mCtx = ctx;
        mDBHelper = new OkPayOrderDBHandler(ctx);
    }

    public static OkPayOrderStatusHandler getInstance(Context ctx) {
        if (SINGLETON == null) {
            synchronized (OkPayOrderStatusHandler.class) {
                if (SINGLETON == null) {
                    // The first context passed to getInstance is kept for the singleton's
                    // lifetime; contexts passed in later calls are ignored.
                    SINGLETON = new OkPayOrderStatusHandler(ctx);
                }
            }
        }
        return SINGLETON;
    }

    /**
     * 返回服务器是否响应了此订单
     */
    private boolean isServerResponsed(OkPayOrderDBHandler.PayOrderEntity payOrderEntity) {
        OrderStateRequest request = new OrderStateRequest(mCtx, payOrderEntity.getUid(), payOrderEntity.getCno());
        String requestResult = RequestSender.send(request);
        OrderStatusResponse response = new OrderStatusResponse(requestResult);
        // Any code other than -1 counts as a response, whatever the order status, so the order is
        // then deleted even when its status is not 2.
        boolean isServerRespOk = response.getCode() != -1 ? true : false;

        // 服务器有响应且订单状态为2时回调
        if (isServerRespOk && response.getStatus() == 2) {
            // Status 2 reports the price to the callback. If setMrCallback was never called,
            // okCallback is null and this call throws.
            okCallback.onSuccess(response.getPrice());
        }

        return isServerRespOk;
    }

    /**
     * 工作者线程，把数据库中的支付订单逐个提交给服务器查询，直到数据库中没有订单
     */
    private synchronized void working() {
        OkLogger.d("OkPayOrderStatusHandler working() called");

        // Set inside this synchronized method and cleared only when the table is found empty, so
        // work() sees true for as long as a loop runs.
        if (!isWorking) {
            isWorking = true;
        } else {
            OkLogger.a("THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
            return;
        }

        // Delays the first query by 10 seconds; this blocks the calling thread, and work runs it
        // on a thread of its own.
        SystemClock.sleep(10000);

        while (true) {
            // 得到本地所有支付订单数据
            mAllPayOrders = mDBHelper.getAllPayOrder();

            // The loop's only normal exit: the thread ends once a pass finds the table empty.
            if (mAllPayOrders == null || mAllPayOrders.size() < 1) {
                OkLogger.d("no pay order in the db, so stop");
                isWorking = false;
                return;
            }

            OkLogger.d("some pay orders in the db, so notify sdk server");
            boolean someServerNoRes = false;
            for (OkPayOrderDBHandler.PayOrderEntity payOrderEntity : mAllPayOrders) {
                // 如果能请求到服务器的话
                if (isServerResponsed(payOrderEntity)) {
                    // 删除本地数据库中的记录
                    mDBHelper.deletePayOrder(payOrderEntity);
                } else {
                    someServerNoRes = true;
                }
            }

            // The 60-second wait only happens when some order got no reply. If all were answered,
            // the next pass runs at once and normally finds the table empty.
            if (someServerNoRes) {
                SystemClock.sleep(60000);
            }
        }
    }

    public void setMrCallback(OkCallback<Integer> okCallback) {
        this.okCallback = okCallback;
    }

    /**
     * 开始执行工作者线程的方法
     */
    public void work() {
        OkLogger.d("isWorking: " + String.valueOf(isWorking));
        // isWorking is volatile, so this unsynchronized read sees the worker's latest value
        // without taking the lock.
        if (!isWorking) {
            // 工作线程没有运行，启动一个新的工作线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    working();
                }
            }).start();
        } else {
            // 工作线程已在运行
            OkLogger.d("OkPayOrderStatusHandler is working");
        }
    }
}
