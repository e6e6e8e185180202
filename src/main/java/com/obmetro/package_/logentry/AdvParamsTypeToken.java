/*
 * Gson type token for a list of plain objects; its constructor ignores the request passed in.
 */
package com.obmetro.package_.logentry;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AdvParamsTypeToken extends TypeToken<List<Object>>{

    public AdvParamsTypeToken(AdvParamsRequest request) {
    }
}
