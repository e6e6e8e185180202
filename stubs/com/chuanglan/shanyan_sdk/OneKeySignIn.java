/*
 * Stand-in for the carrier's one-key sign-in SDK (the carrier's service, which cannot be had here).
 * Only the calls the code makes. The device's phone number is the carrier's: this host has none
 * unless the system property sim.phone names it. Once started with an app id and key, the SDK
 * answers a token request on the main thread: with that number and a new token issued for it, or
 * with a refusal when it was not started or no number is set. Issued tokens are kept, so the
 * stand-in backend can ask whether the carrier issued a token for a phone; each is good once.
 */
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OneKeySignIn {
    public static final String PROPERTY_PHONE = "sim.phone";
    public static final int CODE_OK = 0;
    public static final int CODE_NOT_STARTED = 1001;
    public static final int CODE_NO_NUMBER = 1002;

    public interface Listener {
        void onToken(String phone, String token);

        void onRefuse(int code, String msg);
    }

    private static volatile boolean started;
    private static final Map<String, String> issued = new ConcurrentHashMap<>();  // token -> phone
    private static final SecureRandom random = new SecureRandom();

    /** Starts the SDK; refused (CODE_NOT_STARTED) without an app id and key. */
    public static int init(String appId, String appKey) {
        started = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        return started ? CODE_OK : CODE_NOT_STARTED;
    }

    /** Asks a one-key token for the device's number. */
    public static void getToken(final Listener listener) {
        final boolean ready = started;
        final String phone = System.getProperty(PROPERTY_PHONE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onRefuse(CODE_NOT_STARTED, "一键登录未初始化");
                } else if (TextUtils.isEmpty(phone)) {
                    listener.onRefuse(CODE_NO_NUMBER, "未获取到本机号码");
                } else {
                    String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                    issued.put(token, phone);
                    listener.onToken(phone, token);
                }
            }
        });
    }

    /** Whether the carrier issued this token for this phone; a token is used up by the check. */
    public static boolean verify(String phone, String token) {
        if (TextUtils.isEmpty(token)) return false;
        String issuedTo = issued.remove(token);
        return issuedTo != null && issuedTo.equals(phone);
    }
}
