/*
 * Holds the name text, the description text and the delete button of one account row for
 * AccountListAdapter. The views are found once in the constructor, so binding does not search the
 * view tree again.
 */
package com.obmetro.package_.accountlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;

public class AccountViewHolder extends RecyclerView.ViewHolder {
     public final TextView nameView;
     public final TextView descView;
     public final ImageButton deleteButton;
    public AccountViewHolder(View itemView) {
        super(itemView);
         // Ids are resolved from name strings at run time; a missing id leaves the field null, and
         // a view of another type makes the cast throw.
         nameView = (TextView) itemView.findViewById(ResourceUtil2.getIdResId(itemView.getContext(), "id_bok_item_account_name"));
        descView = (TextView) itemView.findViewById(ResourceUtil2.getIdResId(itemView.getContext(), "id_bok_item_account_desc"));
         deleteButton = (ImageButton) itemView.findViewById(ResourceUtil2.getIdResId(itemView.getContext(), "id_bok_item_account_delete"));
    }
}
