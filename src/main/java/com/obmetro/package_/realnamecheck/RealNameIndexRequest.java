/*
 * Request sent by each periodic poll. It carries the same real and adult flags as the time check,
 * but goes to the index endpoint, and TimePoller fills the flags from OrderManager's isStarted and
 * isPaying when the poll runs.
 */
package com.obmetro.package_.realnamecheck;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.selnelix.out.BOkApplication;

public class RealNameIndexRequest extends BaseRequest {
    public final boolean realName;
    public final boolean adult;

    public RealNameIndexRequest(boolean realName, boolean adult) {
        super(BOkApplication.context);
        this.realName = realName;
        this.adult = adult;
    }

    @Override
    public String getRequestData() {

        return super.getRequestData();
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        // Each flag is sent as "1" or "0" and is never empty, so putIfNotEmpty always adds it.
        params.putIfNotEmpty("real", realName ? "1" : "0");
        params.putIfNotEmpty("adult", adult ? "1" : "0");
        return params;
    }

    @Override
    public String getUrl() {
        return "https://real.sdk-host.example/index_new.php";
    }
}
