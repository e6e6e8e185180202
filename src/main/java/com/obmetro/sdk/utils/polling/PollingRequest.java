/*
 * Carries the parameters and fixed endpoint for one report, turning the Bundle filled by the
 * polling timer into the request map that RealNamePollingTask encodes into a form body.
 */
package com.obmetro.sdk.utils.polling;

import android.content.Context;
import android.os.Bundle;

import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;

public class PollingRequest {
    private Bundle extras;
    private Context context;

    public PollingRequest(Context context, Bundle extras) {
        this.extras = extras;
        this.context = context;
    }

    /**
     * With null extras the map stays empty; otherwise it gets four keys, gameid, uid, real and
     * adult, the last three copied from the Bundle as strings.
     */
    public OkRequestMap buildParams() {
        OkRequestMap map = new OkRequestMap();
        if (this.extras != null) {
            map.putParameter("gameid", MetadataHelper.getSelneLixId(this.context));
            map.putParameter("uid", this.extras.getString("uid"));
            map.putParameter("real", this.extras.getString("real"));
            map.putParameter("adult", this.extras.getString("adult"));
        }
        return map;
    }

    public String getUrl() {
        return "https://timing-dept1.example/";
    }
}
