/*
 * One rebate type as Gson reads it from the typename and typeid keys, plus a selected flag that
 * the adapter treats as selected only when it equals 1.
 */
package com.obmetro.package_.rebate.type;

import com.google.gson.annotations.SerializedName;

public class RebateType {

    @SerializedName("typename")
    public String typeName;
    @SerializedName("typeid")
    public String typeId;

    /**
     * Gson fills this only from a key named selected; otherwise it stays 0 until setSelected is
     * called.
     */
    public int selected;


    public int getSelected() {
        return selected;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }


    @Override
    public String toString() {
        return "RebateTypeItem{" +
                "typeName='" + typeName + '\'' +
                ", typeValue='" + typeId + '\'' +
                ", select=" + selected +
                '}';
    }
}
