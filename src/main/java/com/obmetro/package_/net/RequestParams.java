/*
 * Builds the signed form fields for one report to a fixed backend URL, where type selects the kind
 * of report. HttpClient calls getMethod, getUrl and buildParams; since getMethod returns "POST",
 * the fields go out URL-encoded. Each buildParams call makes a new timestamp and signature.
 */
package com.obmetro.package_.net;

import android.content.Context;

import com.obmetro.package_.activate.DeviceInfo;
import com.obmetro.package_.activate.HashUtil;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.Params;

import java.util.Date;

import org.json.JSONObject;

public class RequestParams{
    /**
     * Payment fields default to empty strings and are sent only when type is "pay".
     */
    public String orderId = "";
    public String money = "";
    public String serverId = "";
    public String playerId = "";
    public String playerName = "";
    public final String type;
    public Context context;

    public String getMethod() {
        return "POST";
    }

    public String getUrl() {
        return "https://adsdk.example/api";
    }
    
    public Params buildParams() {
        Params params = new Params();
        // Epoch milliseconds are kept as a long, so the full value is sent without wrapping.
        long time = new Date().getTime();
        // The signature is the MD5 of the app id, the millisecond time and a fixed suffix joined
        // together, so the server can recompute it from appid and time.
        String sign = HashUtil.md5String(String.format("%s%sYOUR_SIGN_SALT", "YOUR_APP_ID", time));
        params.put("act", "log");
        params.put("appid", "YOUR_APP_ID");
        params.put("time", time + "");
        params.put("sign", sign);
        params.put("type", type);
        params.put("device_type", "1");
        params.put("sdk_type", "1");
        params.put("game_id", "9");
        params.put("channel_id", "1");
        params.put("aid", "1");
        params.put("tgid", "2");
        params.put("tcid", "1");
        params.put("device_id", DeviceInfo.getImei(context));
        params.put("android_id", DeviceInfo.getAndroidId(context));
        params.put("mac", DeviceInfo.getMacAddress(context));
        params.put("oaid", PrefsUtils.getOaid(context));
        params.put("openid", PrefsUtils.getUserId(context));
        // type must be non-null, or equals throws. "init" adds first=1, "pay" adds the order
        // fields, and any other type sends only the common fields.
        if (type.equals("init")) {
            params.put("first", "1");
        } else if (type.equals("pay")) {
            params.put("order_id", orderId);
            params.put("money", money);
            params.put("server_id", serverId);
            params.put("player_id", playerId);
            params.put("player_name", playerName);
        }
        return params;
    }

    public String toJson() {
        try {
            return new JSONObject(buildParams()).toString();
        } catch (Exception e) {
            // Any failure returns the four-character string "null", not a null reference.
            return "null";
        }
    }

    public RequestParams(Context context, String type, String activityName) {
        this.context = context;
        this.type = type;
    }
    public RequestParams(Context context, String type, String activityName,
                         String orderId, String money, String serverId, String playerId, String playerName) {
        this(context, type, activityName);
        this.orderId = orderId;
        this.money = money;
        this.serverId = serverId;
        this.playerId = playerId;
        this.playerName = playerName;
    }
}
