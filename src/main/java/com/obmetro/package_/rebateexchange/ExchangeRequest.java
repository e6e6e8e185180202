/*
 * Builds the rebate "exchange" request, which sends the user, role and order identifiers plus the
 * amount and type chosen when the request is created. The two exchange values are fixed in the
 * constructor, and buildParams adds them after the shared identifiers. The file also declares a
 * selection callback and a view holder bound to the shared exchange row layout.
 */
package com.obmetro.package_.rebateexchange;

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

public class ExchangeRequest extends BaseRequest {

    /**
     * Set once in the constructor and sent as the "type" parameter.
     */
    public final String exchangeType;
    /**
     * Set once in the constructor and sent as the "amount" parameter, as the caller formatted it.
     */
    public final String exchangeAmount;


    public ExchangeRequest(Activity context, String exchangeType, String exchangeAmount) {
        super(context);
        this.exchangeType = exchangeType;
        this.exchangeAmount = exchangeAmount;
    }

    @Override
    public String getUrl() {
        // The action fragment is appended directly to the rebate base URL with no separator added.
        return getRebateUrl().concat("ct=rebate&ac=exchange");
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();

        UserInfo currentUser = OrderManager.getInstance().getCurrentUser();
        String userId = PrefsUtils.getUserId(context);

        // When there is no current user, the user id stored in preferences is sent as rid.
        params.putIfNotEmpty("rid", currentUser != null ? currentUser.getUserId() : userId);
        // Role fields are added only when OrderManager holds a role entity, so a missing role
        // drops all five of them.
        OkRoleEntity roleEntity = OrderManager.getInstance().getRoleEntity();
        if(roleEntity != null){
            params.putIfNotEmpty("serverid", roleEntity.getServerId());
            params.putIfNotEmpty("servername", roleEntity.getServerName());
            params.putIfNotEmpty("roleid", roleEntity.getRoleId());
            params.putIfNotEmpty("rolename", roleEntity.getRoleName());
            params.putIfNotEmpty("rolelevel", roleEntity.getRoleLevel());
        }

        params.putIfNotEmpty("hid", OrderManager.getInstance().getOrderId());
        // The exchange fields go in last, after the identifiers, using the values captured at
        // construction.
        params.putIfNotEmpty("amount", exchangeAmount);
        params.putIfNotEmpty("type", exchangeType);

        return params;
    }


    public interface ExchangeListener {
        void onItemSelected(String amount, int position);
    }

    public class ExchangeViewHolder extends RecyclerView.ViewHolder {

        public TextView amountText;
        public CheckBox checkBox;

        public ExchangeViewHolder(View itemView) {
            super(itemView);

            // Any row view that is not a BokRebateExchangeAdapterViewGroup makes this cast throw
            // ClassCastException.
            BokRebateExchangeAdapterViewGroup rebateLayoutViewGroup = (BokRebateExchangeAdapterViewGroup) itemView;
            amountText = rebateLayoutViewGroup.valueText;
            checkBox = rebateLayoutViewGroup.checkBox;
        }

        /**
         * Returns the checkbox of the argument holder, so callers pass the holder they are
         * binding.
         */
        public CheckBox getCheckBox(ExchangeViewHolder holder){
            return holder.checkBox;
        }

        public TextView getAmountText(ExchangeViewHolder holder){
            return holder.amountText;
        }

    }

}
