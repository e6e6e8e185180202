/*
 * Builds the rebate "aliAuth" request by adding the current user, role and order identifiers to
 * the base parameters from BaseRequest. It also declares a selection callback and a row view
 * holder for the shared exchange item layout. The request code reads OrderManager's singleton
 * state at build time, so the values sent are whatever it holds at that moment.
 */
package com.obmetro.package_.rebatealipay;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obmetro.selnelix.in.widget.bokviewgroup.rebate.adpter.BokRebateExchangeAdapterViewGroup;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;
import com.obmetro.sdk.entity.OkRoleEntity;

public class AliAuthRequest extends BaseRequest {

    public AliAuthRequest(Activity context) {
        super(context);
    }

    @Override
    public String getUrl() {
        // concat adds no separator, so the query fragment is appended exactly as written to
        // whatever getRebateUrl returns.
        return getRebateUrl().concat("ct=rebate&ac=aliAuth");
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();

        UserInfo currentUser = OrderManager.getInstance().getCurrentUser();
        String userId = PrefsUtils.getUserId(context);

        // When there is no current user, the user id stored in preferences is sent as rid
        // instead.
        params.putIfNotEmpty("rid", currentUser != null ? currentUser.getUserId() : userId);
        // The role fields are sent only when a role entity is set; without one the request carries
        // just rid, hid and the base parameters.
        OkRoleEntity roleEntity = OrderManager.getInstance().getRoleEntity();
        if(roleEntity != null){
            params.putIfNotEmpty("serverid", roleEntity.getServerId());
            params.putIfNotEmpty("servername", roleEntity.getServerName());
            params.putIfNotEmpty("roleid", roleEntity.getRoleId());
            params.putIfNotEmpty("rolename", roleEntity.getRoleName());
            params.putIfNotEmpty("rolelevel", roleEntity.getRoleLevel());
        }

        // The order id comes from the same OrderManager singleton, read at build time.
        params.putIfNotEmpty("hid", OrderManager.getInstance().getOrderId());

        return params;
    }


    public interface AliAuthListener {
        void onItemSelected(String amount, int position);
    }

    public class AliAuthViewHolder extends RecyclerView.ViewHolder {

        public TextView amountText;
        public CheckBox checkBox;

        public AliAuthViewHolder(View itemView) {
            super(itemView);

            // The cast fails with ClassCastException unless the row view is a
            // BokRebateExchangeAdapterViewGroup; the holder keeps that group's valueText and
            // checkBox.
            BokRebateExchangeAdapterViewGroup rebateLayoutViewGroup = (BokRebateExchangeAdapterViewGroup) itemView;
            amountText = rebateLayoutViewGroup.valueText;
            checkBox = rebateLayoutViewGroup.checkBox;
        }

        /**
         * Returns the checkbox of the holder passed in, not of this holder; the same applies to
         * getAmountText.
         */
        public CheckBox getCheckBox(AliAuthViewHolder holder){
            return holder.checkBox;
        }

        public TextView getAmountText(AliAuthViewHolder holder){
            return holder.amountText;
        }

    }

}
