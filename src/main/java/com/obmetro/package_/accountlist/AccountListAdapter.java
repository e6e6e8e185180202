/*
 * Shows a list of UserEntity accounts in a RecyclerView, one row per entry, and passes taps on a
 * row's name or delete button to an optional AccountItemListener. onCreateViewHolder inflates the
 * row layout and wraps it in an AccountViewHolder, and onBindViewHolder fills that holder from the
 * entry at its position. The list is kept by reference, so the caller's later changes show only
 * after the adapter is notified.
 */
package com.obmetro.package_.accountlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.pay.UserEntity;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountViewHolder> {
    /**
     * Both callbacks get the tapped view and the position the row was bound with.
     */
    public interface AccountItemListener {
        void onNameClick(View view, int position);

        void onDeleteClick(View view, int position);

    }

    public final List<UserEntity> items;
    /**
     * Read when the click happens, not at bind time, so a listener set after binding still gets
     * clicks; while it is null, taps do nothing.
     */
    public AccountItemListener listener;

    public AccountListAdapter(List<UserEntity> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = ResourceUtil2.getLayoutResId(parent.getContext(), "bok_adapter_item_account");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        UserEntity member = items.get(position);
        int loginType = member.getLoginType();
        // The visitor text is the default: loginType 1 picks the normal text, 2 the phone text,
        // and any other value, such as 0 or 3, keeps the visitor text.
        String desc = ResourceUtil2.getStringValue(context, "bok_string_account_type_visitor_text");
        if (loginType == 1) {
            desc = ResourceUtil2.getStringValue(context, "bok_string_account_type_normal_text");
        } else if (loginType == 2) {
            desc = ResourceUtil2.getStringValue(context, "bok_string_account_type_phone_text");
        }
        holder.descView.setText(desc);
        holder.nameView.setText(member.getUserName());
        // Each bind of a recycled holder replaces its old listeners, so a row reports the position
        // it now shows.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountListAdapter.this.listener != null) {
                    AccountListAdapter.this.listener.onDeleteClick(v, position);
                }
            }
        });
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountListAdapter.this.listener != null) {
                    AccountListAdapter.this.listener.onNameClick(v, position);
                }
            }
        });
    }

    public void setListener(AccountItemListener listener) {
        this.listener = listener;
    }
}
