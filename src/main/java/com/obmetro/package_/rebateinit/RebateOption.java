/*
 * Pairs an int value with a display label, both set in the constructor and readable through
 * getters.
 */
package com.obmetro.package_.rebateinit;

public class RebateOption {




    public RebateOption(int value, String label){
        this.value = value;
        this.label = label;
    }

    public int value;
    public String label;

    public int getValue() {
        return value;
    }


    public String getLabel() {
        return label;
    }

}
