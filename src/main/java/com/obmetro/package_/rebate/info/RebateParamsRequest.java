/*
 * Builds the URL for the info controller's rebateParams action from the common base URL, and also
 * holds a row view holder and a click callback type.
 */
package com.obmetro.package_.rebate.info;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.eventreport.BaseRequest;

public class RebateParamsRequest extends BaseRequest {
    public RebateParamsRequest(Activity context) {
        super(context);
    }

    @Override
    public String getUrl() {
        String url = getCommonUrl();
        // The query text is appended with no separator, so the base string from getCommonUrl has
        // to end in one already.
        url=url.concat("ct=info&ac=rebateParams");
        return url;
    }




    public class RebateInfoViewHolder extends RecyclerView.ViewHolder{
        public TextView typeView;

        public RebateInfoViewHolder(View itemView) {
            super(itemView);
            // The view id is looked up by its resource name at runtime.
            typeView= (TextView) itemView.findViewById(ResourceUtil2.getIdResId(itemView.getContext(),"id_bok_adapter_item_rebate_type"));
        }
    }


    public  interface ItemClickListener{
         void onItemClick(RebateParamsRequest.ItemClickListener itemClickListener, int i);
    }

}
