package com.obmetro.sdk.privated.rebate.response;

import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.privated.config.RebateConstants;

import org.json.JSONObject;

/**
 * 返利初始化结果：回传角色 id 与角色名
 */
public class RebateResponse extends ResponseData {

    private String roleId;
    private String roleName;

    public RebateResponse(String responseString) {
        super(responseString);
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        roleId = dataJSON.optString(RebateConstants.roleIdKey, "");
        roleName = dataJSON.optString(RebateConstants.roleNameKey, "");
    }
}
