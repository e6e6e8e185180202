/*
 * WebSocket client that reports the user once a connection opens and asks the shared SocketManager
 * to reconnect after an error or one of the listed close codes. On open it sends a report query
 * from MessageBuilder and resets the static retry count. On close or error it first stops the
 * manager, which closes this client and the heartbeat timer, then calls connect on the manager,
 * which creates a fresh instance of this class.
 */
package com.obmetro.package_.connect;

import android.text.TextUtils;
import android.util.Log;

import com.obmetro.package_.activate.OrderManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class ReconnectingSocket extends WebSocketClient {
    //重试连接计数
    public static int retryCount = 0;

    //本连接是否已处理过断开
    private boolean disconnectHandled = false;

    //需要重连的服务端关闭连接状态码
    public final List<Integer> reconnectCodes = new ArrayList<>();

    /**
     * Codes such as 1006, abnormal closure, lead to a reconnect; a normal 1000 close is not listed
     * and ends the connection for good.
     */
    public ReconnectingSocket(URI serverUri) {
        super(serverUri, new Draft_6455());
        reconnectCodes.add(1006);
        reconnectCodes.add(1008);
        reconnectCodes.add(1009);
        reconnectCodes.add(1011);
        reconnectCodes.add(1012);
        reconnectCodes.add(1013);
        reconnectCodes.add(1015);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.i("dev-test","onOpen: connect success ...");
        MessageBuilder builder = new MessageBuilder("report");
        String query = builder.buildQuery();
        Log.i("dev-test","send message -> " + query);
        send(query);
        retryCount = 0;
    }

    @Override
    public void onMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.i("dev-test","onMessage: " + message);
        } else {
            Log.i("dev-test","onMessage: message is empty ...");
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.i("dev-test","onClose: connect close, code = " + code
                + ", reason = " + reason
                + ", remote = " + remote);
        // Both onClose and onError may arrive for one connection, and releaseConnection closes
        // this client, which can call onClose again; the flag lets only the first of them stop and
        // reconnect, and each new connection gets a new instance with the flag cleared.
        if (disconnectHandled) {
            return;
        }
        disconnectHandled = true;
        releaseConnection();
        if (reconnectCodes.contains(code)) {
            reconnect();
        } else {
            Log.i("dev-test","onClose: connect close normal ...");
        }
    }

    @Override
    public void onError(Exception ex) {
        Log.e("dev-test","connect onError: " + ex.getLocalizedMessage());
        if (disconnectHandled) {
            return;
        }
        disconnectHandled = true;
        releaseConnection();
        reconnect();
    }

    /**
     * 重连服务器
     */
    public final void reconnect() {
        // No reconnect without a current user. The static count is shared by all instances and
        // allows four attempts, at counts 0 through 3, before giving up; it grows only when
        // connect is actually called and drops to zero on a successful open.
        if (OrderManager.getInstance().getCurrentUser() == null) {
            return;
        }
        if (retryCount > 3) {
            return;
        }
        if (OrderManager.getInstance().getSocketManager() != null) {
            OrderManager.getInstance().getSocketManager().connect();
            retryCount++;
        }
    }

    public final void releaseConnection() {
        if (OrderManager.getInstance().getSocketManager() != null) {
            OrderManager.getInstance().getSocketManager().stop();
        }
    }
}
