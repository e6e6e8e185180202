package com.obmetro.package_.user;

import android.app.Activity;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;

/**
 * 实名认证通知服务器
 *
 */
public class RealNameRequest extends BaseRequest {
    public final String realName;
    public final String idCard;

    public RealNameRequest(Activity activity, String realName, String idCard) {
        super(activity);
        this.realName = realName;
        this.idCard = idCard;
    }

    /**
     * rid follows the same rule as the state request: the current user's id first, the saved
     * id otherwise. cname and idcard carry the entered name and ID number.
     */
    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        OrderManager orderManager = OrderManager.getInstance();
        UserInfo info = orderManager.getCurrentUser();
        String userId = PrefsUtils.getUserId(context);

        params.putIfNotEmpty("rid", info != null ? info.getUserId() : userId);
        params.putIfNotEmpty("cname", realName);
        params.putIfNotEmpty("idcard", idCard);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=realName");
    }
}
