package com.obmetro.package_.pay2;

import com.obmetro.package_.rebatealipay.AliAuthItem;
import com.obmetro.core.rebatetype.RebateContentAdapter;

import java.util.List;

/**
 * Holder for rebate setup results: a content text, a mission count kept as a string, a list of
 * rebate type adapters and a list of exchange items. Only rebateTypeItems and rebateContent have
 * setters, so the other fields are assigned directly.
 */
public class RebateInitReturnData {
    public String rebateContent;
    public String missionProvideCount;
    public List<RebateContentAdapter> rebateTypeItems;
    public List<AliAuthItem> rebateExchangeItems;

    /**
     * Stores the caller's list by reference, so later changes to that list show up here and in
     * toString.
     */
    public void setRebateTypeItems(List<RebateContentAdapter> rebateTypeItems) {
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
