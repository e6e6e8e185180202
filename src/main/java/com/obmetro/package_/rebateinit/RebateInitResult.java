/*
 * Collects parsed init results: rebate content text, a mission count string, rebate type entries
 * and exchange tier items. Fields are public, with setters for only two of them.
 */
package com.obmetro.package_.rebateinit;

import com.obmetro.package_.rebate.type.RebateType;
import com.obmetro.package_.rebateexchangeitem.RebateExchangeItem;

import java.util.List;

public class RebateInitResult {

    /**
     * Has no setter and is assigned directly.
     */
    public String missionProvideCount;
    public String rebateContent;

    public void setRebateTypeItems(List<RebateType> rebateTypeItems) {
        this.rebateTypeItems = rebateTypeItems;

    }

    public List<RebateType> rebateTypeItems;
    /**
     * Holds the same element type that RebateExchangeAdapter takes, and is assigned directly.
     */
    public List<RebateExchangeItem> rebateExchangeItems;

    public void setRebateContent(String rebateContent) {
        this.rebateContent = rebateContent;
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
}
