/*
 * DialogFragment that gates the game on runtime permissions. handlePermission stores the context
 * and callback, and calls onSuccess at once if the required permissions are already held.
 * Otherwise it shows this non-cancelable fragment, whose confirm button opens the permission
 * settings and whose cancel button exits the game process. onResume rechecks the permissions each
 * time the fragment resumes, such as on return from settings, and once they are granted it
 * dismisses and calls onSuccess.
 */
package com.obmetro.sdk.dialog2;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.utils.OkAppUtil;
import com.obmetro.sdk.utils.PermissionUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.permissions.XXPermissions;

public class OkPermissionDialog extends DialogFragment {

    /**
     * Set only when the fragment has been shown, so onResume acts only for a dialog that
     * handlePermission actually displayed.
     */
    private boolean isShowed;
    private Context context;
    private OkCallback<Void> okCallback;

    /**
     * When PermissionUtil.isPhoneVersionAboveTen is true, only the external storage write
     * permission is required; otherwise phone state is required as well.
     */
    private boolean checkMrNecessaryPermissions() {
        if (PermissionUtil.isPhoneVersionAboveTen(context) ) {
            return XXPermissions.isHasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            return XXPermissions.isHasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        }
    }

    /**
     * The context must be an Activity, because it is cast to reach the fragment manager; it is
     * also kept for the resource lookups in onCreateView.
     */
    public void handlePermission(Context context, OkCallback<Void> okCallback) {
        this.context = context;
        this.okCallback = okCallback;
        if (checkMrNecessaryPermissions()) {
            this.okCallback.onSuccess(null);
        } else {
            isShowed = true;
            show(((Activity) context).getFragmentManager(), "OkDialogFragment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(context, "ok_permission_dialog"), null);

        TextView textViewMsg = (TextView) view.findViewById(ResourceUtil.getIdIdentifier(context, "ok_permission_dialog_msg"));
        String permission_explain = ResourceUtil.getString(context, "ok_permission_explain");
        String app_name = ResourceUtil.getString(context, "app_name");
        // The explanation string is a format string with the app name substituted into it.
        textViewMsg.setText(String.format(permission_explain, app_name));


        TextView cancelBtn = (TextView) view.findViewById(ResourceUtil.getIdIdentifier(context, "ok_permission_dialog_cancel"));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                OkAppUtil.exitGameProcess(context);
            }
        });


        TextView confirmBtn = (TextView) view.findViewById(ResourceUtil.getIdIdentifier(context, "ok_permission_dialog_confirm"));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XXPermissions.gotoPermissionSettings(context);
            }
        });

        // Back and outside taps do not close this dialog.
        setCancelable(false);
        //设置dialog 背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShowed && checkMrNecessaryPermissions()) {
            dismiss();
            okCallback.onSuccess(null);
        }
    }
}
