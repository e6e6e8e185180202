/*
 * Contract for an SDK that is initialised with app credentials, given a DataSource, then logs in
 * with a code.
 */
package com.obmetro.package_.ad;

import android.app.Activity;
import android.content.Context;

import com.obmetro.package_.data.DataSource;

public interface SdkActions {

    void init(Context context, String appId, String appKey);

    void setDataSource(DataSource dataSource);
    void login(Activity context, String code);

}
