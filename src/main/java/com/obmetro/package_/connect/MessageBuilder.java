/*
 * Builds the plain-text query that the websocket classes send as a message, starting with type=
 * and followed by the base request parameters and the user id; getUrl returns null, as the result
 * goes over the socket rather than to a URL.
 */
package com.obmetro.package_.connect;

import android.text.TextUtils;

import com.obmetro.selnelix.out.BOkApplication;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;

public final class MessageBuilder extends BaseRequest {

    public interface StatusCallback {
        void onResult(int code);
    }

    public final String type;

    public MessageBuilder(String type) {
        super(BOkApplication.context);
        this.type = type;
    }

    @Override
    public String getUrl() {
        return null;
    }


    /**
     * The user id comes from saved preferences unless OrderManager has a current user, whose id
     * wins; values are appended without encoding, and empty ones are skipped, so an empty user id
     * adds no userid field.
     */
    public String buildQuery() {
        UserInfo userInfo = OrderManager.getInstance().getCurrentUser();
        String uid = PrefsUtils.getUserId(context);
        if (userInfo != null) {
            uid = userInfo.getUserId();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("type=");
        sb.append(type);
        Params params = super.buildParams();
        params.putIfNotEmpty("userid", uid);
        for (String k : params.keySet()) {
            String v = params.get(k);
            if (TextUtils.isEmpty(v)) {
                continue;
            }
            sb.append("&");
            sb.append(k);
            sb.append("=");
            sb.append(v);
        }
        return sb.toString();
    }
}
