/*
 * Builds a time-point report request: it adds point and ext to the base parameters only when
 * non-empty, then targets the common URL with the message timePoint action.
 */
package com.obmetro.package_.timepoint;

import android.content.Context;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class TimePointRequest extends BaseRequest {

    public final String point;
    public final String ext;

    public TimePointRequest(
        Context context,
        String point,
        String ext

    ) {
        super(context);
        this.point = point;
        this.ext = ext;

    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        params.putIfNotEmpty("point", point);
        params.putIfNotEmpty("ext", ext);

        return params;
    }

    @Override
    public String getUrl() {
        // The query is concatenated without a separator, relying on the format of getCommonUrl's
        // result.
        return getCommonUrl().concat("ct=message&ac=timePoint");
    }


}
