/*
 * Base RecyclerView adapter that routes the framework calls to simpler abstract hooks: countItems
 * for the size, bindItem for binding, and createViewHolder for wrapping a view. Subclasses give a
 * layout name, and each row is inflated from the resource that name resolves to.
 */
package com.obmetro.package_.rebateinit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmetro.package_.activate.ResourceUtil2;

public abstract class RebateAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {




    /**
     * Returns null by default; an override returning a view makes every holder wrap that view
     * instead of an inflated row.
     */
    public View getHeaderView(Context context){
        return null;
    }


    @Override
    public int getItemCount() {
        return countItems();
    }

    public abstract int countItems();

    @Override
    public void onBindViewHolder(T holder, int position) {
        bindItem(holder, position);

    }
    public abstract void bindItem(T holder, int position) ;

    /**
     * The int the framework passes here is the view type, not a position, and it is not used.
     */
    @Override
    public T onCreateViewHolder(ViewGroup parent, int position) {

        if(getHeaderView(parent.getContext()) != null){
            return createViewHolder(getHeaderView(parent.getContext()));
        }
        // Inflating with the parent but attachToRoot false keeps the parent's layout params
        // without attaching the row, as RecyclerView requires.
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceUtil2.getLayoutResId(parent.getContext(), getLayoutName()), parent, false));
    }

    public abstract T createViewHolder(View v);

    public abstract String getLayoutName() ;

}
