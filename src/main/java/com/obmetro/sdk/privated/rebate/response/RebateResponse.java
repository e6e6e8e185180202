/*
 * Parses the rebate init reply: ResponseData hands the data object to parseData, which fills the
 * two string fields that the getters return.
 */
package com.obmetro.sdk.privated.rebate.response;

import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.privated.config.RebateConstants;

import org.json.JSONObject;

/**
 * 返利初始化结果。RebateInitModel 把两个值缓存为红包中心首屏的累计返利与余额，
 * 读法与 RebateReceiveResponse 相同（total_money、money）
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
        // roleId takes the value under totalMoneyKey and roleName the value under moneyKey; a
        // missing key leaves an empty string, never null.
        roleId = dataJSON.optString(RebateConstants.totalMoneyKey, "");
        roleName = dataJSON.optString(RebateConstants.moneyKey, "");
    }
}
