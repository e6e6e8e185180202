/*
 * Owns one websocket client at a time plus a Timer that sends a heartbeat every ten seconds.
 * connect creates a new ReconnectingSocket and schedules the heartbeat task, while stop cancels
 * timer and task, clears the cached heartbeat and closes the client. Callers reach the instance
 * through OrderManager, and the socket itself calls stop and then connect when it reconnects.
 */
package com.obmetro.package_.connect;

import android.text.TextUtils;
import android.util.Log;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.sdk.config.BackendHost;

import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.exceptions.WebsocketNotConnectedException;

public class SocketManager {
    public ReconnectingSocket client;
    public HeartbeatTask heartbeatTask;
    public Timer timer;
    public String heartbeatMessage;

    public SocketManager(){
    }

    public void stop() {
        // Clearing the cached message makes the next connection rebuild it with the current user
        // id; Timer and task are set to null because a cancelled TimerTask cannot be scheduled
        // again, so connect must make new ones.
        heartbeatMessage = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        if (client == null) {
            return;
        }
        client.close();
        client = null;
    }

    /**
     * 心跳
     */
    public void sendHeartbeat() {
        try {
            // Runs on the Timer thread; the message is built once and reused until stop clears it.
            if (TextUtils.isEmpty(heartbeatMessage)) {
                MessageBuilder builder = new MessageBuilder("heartbeat");
                heartbeatMessage = builder.buildQuery();
            }
            Log.i("dev-test","send message ... ");
            if (client == null || !client.isOpen() || TextUtils.isEmpty(
                    heartbeatMessage)) {
                Log.i("dev-test","client is null or client is close");
            } else {
                client.send(heartbeatMessage);
            }
        } catch (WebsocketNotConnectedException ex) {
            // send throws this when the connection dropped between the isOpen check and the send;
            // the manager held by OrderManager is then stopped and connected again, which bypasses
            // the retry limit in ReconnectingSocket.
            try {
                if (OrderManager.getInstance().getSocketManager() != null) {
                    OrderManager.getInstance().getSocketManager().stop();
                    OrderManager.getInstance().getSocketManager().connect();
                }
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }
    }

    public void connect() {

        URI serverUri = URI.create(BackendHost.rewrite("ws://203.0.113.10:2346"));
        client = new ReconnectingSocket(serverUri);
        // client.connect starts the handshake without waiting for it, so heartbeats are skipped
        // until isOpen turns true.
        client.connect();

        // After stop both timer and task are null and get recreated here; the first heartbeat goes
        // out 10,000 ms after connect and then every 10,000 ms.
        try {
            //启动心跳
            if (timer == null) {
                timer = new Timer();
            }
            if (heartbeatTask == null) {
                heartbeatTask = new HeartbeatTask();
            }
            timer.schedule(heartbeatTask, 10000, 10000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
            sendHeartbeat();
        }
    }
}
