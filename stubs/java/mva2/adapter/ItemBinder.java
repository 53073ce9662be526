/*
 * Stands in for MultiViewAdapter's (mva2.adapter, not served) ItemBinder: makes and binds the rows
 * of the items it accepts. MultiViewAdapter gives each registered binder its own view type.
 */
package mva2.adapter;

import android.view.ViewGroup;

public abstract class ItemBinder {
    public abstract boolean canBindData(Object data);

    public abstract ItemViewHolder createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(ItemViewHolder holder, Object data);
}
