/*
 * Request for the one-off left-time check, sent to the time endpoint with the real and adult
 * flags; its Context comes from BOkApplication rather than from a caller.
 */
package com.obmetro.package_.realname;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.selnelix.out.BOkApplication;

public class RealNameTimeRequest extends BaseRequest {
    public final boolean realName;
    public final boolean adult;

    public RealNameTimeRequest(boolean realName, boolean adult) {
        super(BOkApplication.context);
        this.realName = realName;
        this.adult = adult;
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        // Both flags go out as "1" or "0", which are never empty, so putIfNotEmpty adds them every
        // time.
        params.putIfNotEmpty("real", realName ? "1" : "0");
        params.putIfNotEmpty("adult", adult ? "1" : "0");
        return params;
    }

    @Override
    public String getUrl() {
        return "https://real.sdk-host.example/time_new.php";
    }
}
