/*
 * Stand-in for the sign-in SDK of the channel behind the platform "tencent" (the channel's own
 * sign-in service, which cannot be had here). The player signs in on the channel's side with a
 * channel account; the channel answers, on the main thread, with its login info: the fields the
 * SDK's login request sends on (openid, openkey, pay_token, pf, pfkey, login type). The openid
 * follows the account; the keys are new at each sign-in and kept, so the stand-in backend can ask
 * whether the channel issued them, as the SDK's server asks the channel.
 */
package com.obmetro.standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelSignIn {

    public interface Listener {
        void onSignIn(ChannelSignIn info);

        void onCancel();
    }

    /** The channel account the player signs in with; null when the player backs out. */
    public static volatile String account;
    /** How the player signs in on the channel: "qq" or "wx". */
    public static volatile String loginType = "qq";

    private static final Map<String, String> issued = new ConcurrentHashMap<>();  // openid -> openkey
    private static final SecureRandom random = new SecureRandom();

    public final String openId, openKey, payToken, pf, pfKey, type;

    private ChannelSignIn(String account, String type) {
        this.openId = UUID.nameUUIDFromBytes((type + ":" + account).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").toUpperCase();
        this.openKey = key();
        this.payToken = key();
        this.pf = type + "_android";
        this.pfKey = key();
        this.type = type;
    }

    public static void signIn(Activity activity, final Listener listener) {
        final String who = account, type = loginType;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (who == null) {
                    listener.onCancel();
                    return;
                }
                ChannelSignIn info = new ChannelSignIn(who, type);
                issued.put(info.openId, info.openKey);
                listener.onSignIn(info);
            }
        });
    }

    /** Whether the channel issued this openkey to this openid at its latest sign-in. */
    public static boolean verify(String openId, String openKey) {
        return openKey != null && !openKey.isEmpty() && openKey.equals(issued.get(openId));
    }

    private static String key() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}
