/*
 * Builds the ad report request for the system adReport action. The constructor maps the event type
 * code to a readable Chinese label, and buildParams adds the user id, the ad type, the event type
 * and an extend summary built from that label and device details.
 */
package com.obmetro.package_.logentry;

import android.content.Context;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;

public class AdReportRequest extends BaseRequest {

    public final String adType;

    public final String eventType;

    /**
     * Keeps the unknown label when the event type is not one of the codes 0 to 3, including when
     * it is null.
     */
    public String eventLabel = "未知";

    public AdReportRequest(Context context, String adType, String eventType,
                           String extend) {
        super(context);
        this.adType = adType;
        this.eventType = eventType;
        // Codes 0, 1, 2 and 3 map to the activation, registration, payment and login labels.
        if ("0".equals(eventType)) {
            eventLabel = "激活事件";
        } else if ("1".equals(eventType)) {
            eventLabel = "注册事件";
        } else if ("2".equals(eventType)) {
            eventLabel = "付费事件";
        } else if ("3".equals(eventType)) {
            eventLabel = "登录事件";
        }
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        UserInfo currentUser = OrderManager.getInstance().getCurrentUser();
        String userId = PrefsUtils.getUserId(context);
        // The signed-in user's id replaces the stored one even when it is empty, and an empty id
        // then leaves rid out.
        if (currentUser != null) {
            userId = currentUser.getUserId();
        }
        params.putIfNotEmpty("rid", userId);
        // put is used here, not putIfNotEmpty, so the ad type and event type go through the plain
        // put whatever their value.
        params.put("adtype", adType);
        params.put("eventtype", eventType);
        // For example, event type 3 gives a text that opens with the login label, then SDK v7.0,
        // the user id, the brand and the OS version.
        params.put("extend", String.format("%s: SDK版本：%s, userId=%s, 手机型号=%s, 手机系统版本=%s, ",
                eventLabel, "v7.0", userId, getBrand(), getOsVersion()));
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=adReport");
    }
}
