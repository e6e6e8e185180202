/*
 * Reports a role event, which is create, login or level depending on the role's report type. The
 * parameters carry the user id plus the role id, name, level, server and viplevel fields.
 */
package com.obmetro.package_.role.report;

import android.app.Activity;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.RoleInfo;
import com.obmetro.package_.pay3.UserInfo;

public class RoleReportRequest extends BaseRequest {

    public final RoleInfo roleInfo;
    public final int reportType;

    public RoleReportRequest(Activity context, RoleInfo roleInfo) {
        super(context);
        this.roleInfo = roleInfo;
        // The type is read once here, so the URL ignores later changes to roleInfo's report type,
        // while buildParams reads the other fields each time it runs; roleInfo must not be null.
        this.reportType = roleInfo.getReportType();
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        UserInfo userInfo= OrderManager.getInstance().getCurrentUser();
        String prdUserId= PrefsUtils.getUserId(context);
        params.putIfNotEmpty("rid",userInfo!=null?userInfo.getUserId():prdUserId);

        params.putIfNotEmpty("roleid",roleInfo.getRoleId());
        params.putIfNotEmpty("rolename",roleInfo.getRoleName());
        params.putIfNotEmpty("rolelevel",roleInfo.getLevel());
        params.putIfNotEmpty("serverid",roleInfo.getServerId());
        params.putIfNotEmpty("servername",roleInfo.getServerName());
        params.putIfNotEmpty("viplevel",roleInfo.getVip());
        return params;
    }

    @Override
    public String getUrl() {
        String url = getCommonUrl();
        // Types 1, 2 and 3 pick create, login and level; any other value returns the base URL with
        // no action appended.
        if (reportType==1){
            url=url.concat("ct=role&ac=create");
        } else if(reportType ==2){
            url=url.concat("ct=role&ac=login");
        }else if (reportType==3){
            url=url.concat("ct=role&ac=level");
        }

        return url;
    }

}
