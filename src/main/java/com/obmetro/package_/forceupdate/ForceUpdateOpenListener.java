/*
 * On click, builds a LoginRequest from the activity reached through forceUpdateInfo, passing two
 * empty strings. It then shows that request through replaceFragment on the same activity.
 */
package com.obmetro.package_.forceupdate;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.package_.account2.LoginRequest;

public class ForceUpdateOpenListener implements View.OnClickListener {

    public final ForceUpdateInfo forceUpdateInfo;
    public ForceUpdateOpenListener(ForceUpdateInfo forceUpdateInfo) {
        this.forceUpdateInfo = forceUpdateInfo;
    }
    @Override
    public void onClick(View view) {
        LoginRequest login = new LoginRequest(((Fragment) (Object) forceUpdateInfo).getActivity(), "", "");
        ((BOkBaseActivity) ((Fragment) (Object) forceUpdateInfo).getActivity()).replaceFragment((Fragment) (Object) login);
    }
}
