/*
 * Gson model for a server message that carries a type, an app id, an app key and an app list. The
 * list arrives as a JSON string rather than a nested array and is decoded on demand into AppInfo
 * entries.
 */
package com.obmetro.package_.info;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import com.obmetro.package_.request.RequestHelper;

import java.util.List;

public class AppConfig extends com.obmetro.package_.message.Message {

    @SerializedName("type")
    public String type;

    @SerializedName("app_id")
    public String app_id;

    public String getAppId() {
        return app_id;
    }

    public String getAppKey() {
        return app_key;
    }

    @SerializedName("app_key")
    public String app_key;

    @SerializedName("list")
    public String list;

    public String getType() {
        return type;
    }

    public List<AppInfo> parseList() {
        // A null or empty list string yields null rather than an empty list, so callers must check
        // for null.
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic List of AppInfo type available to
        // Gson at runtime.
        return RequestHelper.gson.fromJson(list, new TypeToken<List<AppInfo>>() {
        }.getType());
    }
}
