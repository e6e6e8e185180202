/*
 * Immutable product record: the constructor takes all five strings in the order id, name, desc,
 * charge, gold, and only the getters and a display string read them back.
 */
package com.obmetro.sdk.entity;

/**
 * desc   : 商品实体
 */

public class OkProduct {

    private String id;
    private String name;
    private String desc;
    private String charge;
    private String gold;

    public OkProduct(String id, String name, String desc, String charge, String gold) {
        super();
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.charge = charge;
        this.gold = gold;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCharge() {
        return charge;
    }

    public String getGold() {
        return gold;
    }

    /**
     * Builds a bracketed key=value listing of all five fields; a null field shows as the text null
     * through string concatenation.
     */
    public String toDisplayString() {
        return "OkProduct [id=" + id + ", name=" + name + ", desc=" + desc + ", charge=" + charge + ", gold=" + gold
                + "]";
    }

}
