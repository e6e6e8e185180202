/*
 * Fills an OkBindDialog with the "ok_bind_warn" layout and wires its two buttons: one dismisses
 * the dialog and the other asks it to show its bind layout. init must run before any click,
 * because it finds the buttons and registers this object as their listener.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.obmetro.sdk.dialog2.OkBindDialog;
import com.obmetro.sdk.utils.ResourceUtil;

/*********************************************************
 * packageName: com.obmetro.sdk.view.login
 */
public class OkBindWarnLayout implements View.OnClickListener{

    private Button mContinueGame;
    private Button mBindPhone;

    private Activity act;

    private OkBindDialog okBindDialog;

    public OkBindWarnLayout(Activity act, OkBindDialog okBindDialog) {
        this.act = act;
        this.okBindDialog = okBindDialog;
    }

    public void init() {
        // Layout and view ids are resolved by resource name at run time, so these names must match
        // resources packaged with the host app.
        int layoutId = ResourceUtil.getLayoutIdentifier(act, "ok_bind_warn");

        okBindDialog.setContentView(layoutId);

        int continueGameBtnId = ResourceUtil.getIdIdentifier(act, "ok_continue_game_btn");
        mContinueGame = (Button) okBindDialog.findViewById(continueGameBtnId);

        int goToBindPhoneBtnId = ResourceUtil.getIdIdentifier(act, "ok_go_to_bind_phone_btn");
        mBindPhone = (Button) okBindDialog.findViewById(goToBindPhoneBtnId);

        mContinueGame.setOnClickListener(this);
        mBindPhone.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Views are compared by reference, so only the two buttons found in init trigger an action
        // and any other view is ignored.
        if (view == mContinueGame) {
            okBindDialog.dismiss();// 返回
        } else if (view == mBindPhone) {
            okBindDialog.showBindLayout();
        }
    }
}
