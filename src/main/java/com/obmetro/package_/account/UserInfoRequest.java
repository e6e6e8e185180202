package com.obmetro.package_.account;

import android.app.Activity;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;

public class UserInfoRequest extends BaseRequest {
    public UserInfoRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        // When a user is signed in, both their values replace the cached ones even if empty. The cache
        // is not a per-field fallback.
        UserInfo userInfo = OrderManager.getInstance().getCurrentUser();
        String cacheRoleId = PrefsUtils.getUserId(context);
        String cachedRolename = PrefsUtils.getUsername(context);
        // 当前订单中的用户信息优先于本地缓存
        if (userInfo != null) {
            cacheRoleId = userInfo.getUserId();
            cachedRolename = userInfo.getUserName();
        }
        params.putIfNotEmpty("rid", cacheRoleId);
        params.putIfNotEmpty("username", cachedRolename);
        return params;
    }

    @Override
    public String getUrl() {
        // The server action is chosen only by the ct and ac pair.
        return getCommonUrl().concat("ct=user&ac=info");
    }
}
