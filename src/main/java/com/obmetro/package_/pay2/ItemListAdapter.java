/*
 * Base RecyclerView adapter that leaves the data and holders to subclasses. The item count comes
 * from getDataSize, and binding is passed to bindHolder. Each new holder wraps a view inflated
 * from the layout named by getLayoutName. A subclass may override getEmptyView to supply a view
 * that takes the place of that layout.
 */
package com.obmetro.package_.pay2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmetro.package_.activate.ResourceUtil2;

public abstract class ItemListAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    @Override
    public int getItemCount() {
        return getDataSize();
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // getEmptyView is called a second time to get the view passed to createHolder. Any
        // non-null result skips the named layout for every view type.
        if (getEmptyView(parent.getContext()) != null) {
            return createHolder(getEmptyView(parent.getContext()));
        }

        // The layout id is looked up by name at run time. Passing false lets the RecyclerView
        // attach the view itself while the parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil2.getLayoutResId(parent.getContext(),
                        getLayoutName()), parent, false);
        return createHolder(view);
    }

    public abstract int getDataSize();

    public abstract T createHolder(View itemView);

    public abstract String getLayoutName();

    public abstract void bindHolder(T holder, final int position);

    public View getEmptyView(Context context) {
        return null;
    }
}
