/*
 * Gson-mapped message exposing the agetype JSON field as a string through getAgeType.
 */
package com.obmetro.package_.gameextends;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class AgeData extends Message {

    @SerializedName("agetype")
    public String agetype;

    public String getAgeType() {
        return agetype;
    }
}
