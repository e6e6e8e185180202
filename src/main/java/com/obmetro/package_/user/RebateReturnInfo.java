package com.obmetro.package_.user;

import com.obmetro.package_.rebate.info.RebateInfo;
import com.obmetro.package_.rebateexchange.RebateMoneyItem;

import java.util.List;

/**
 * Holder for rebate results: a content text, a mission count as a string, a list of rebate info
 * entries and a list of exchange money items. Only rebateTypeItems and rebateContent have setters;
 * toString prints the lists through their own toString.
 */
public class RebateReturnInfo {
    public String rebateContent;
    public String missionProvideCount;
    public List<RebateInfo> rebateTypeItems;
    public List<RebateMoneyItem> rebateExchangeItems;

    /**
     * Keeps a reference to the list passed in, so later changes by the caller show up in this
     * object.
     */
    public void setRebateTypeItems(List<RebateInfo> rebateTypeItems) {
        this.rebateTypeItems = rebateTypeItems;
    }

    @Override
    public String toString() {
        return "RebateInitReturnData{" +
                "rebateContent='" + rebateContent + '\'' +
                ", missionProvideCount='" + missionProvideCount + '\'' +
                ", rebateTypeItems=" + rebateTypeItems +
                ", rebateExchangeItems=" + rebateExchangeItems +
                '}';
    }

    public void setRebateContent(String rebateContent) {
        this.rebateContent = rebateContent;
    }


}
