/*
 * Reports a crash message to the server. buildParams adds the message to the shared base
 * parameters, and getUrl appends the system/crash route to the common URL.
 */
package com.obmetro.package_.appstartup;

import android.content.Context;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class CrashReportRequest extends BaseRequest {
    public final String message;

    public CrashReportRequest(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        // Uses put, not putIfNotEmpty, so this key does not go through the empty check.
        params.put("message", message);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=crash");
    }
}
