/*
 * Click handler that closes the activity hosting the owner's fragment and then runs the static
 * pending success listener in BOkBaseActivity.
 */
package com.obmetro.package_.paystatus;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obmetro.selnelix.in.task.BOkBaseActivity;

public class PayStatusCloseListener implements View.OnClickListener {
    public final CloseHost owner;

    public PayStatusCloseListener(CloseHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // Close the hosting activity, then notify the pending listener if one is set
        ((Fragment) (Object) owner.fragment).getActivity().finish();
        View.OnClickListener pendingSuccessListener = BOkBaseActivity.pendingSuccessListener;
        if (pendingSuccessListener != null) {
            // A null view is passed, so that listener must not use its argument.
            pendingSuccessListener.onClick(null);
        }
    }
}
