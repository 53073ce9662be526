/*
 * Stands in for MultiViewAdapter's (mva2.adapter, not served) loading-item binder: shows the
 * given layout for the loading footer.
 */
package mva2.adapter.util;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import mva2.adapter.ItemBinder;
import mva2.adapter.ItemViewHolder;

public class LoadingItemBinder extends ItemBinder {
    private final int layoutId;

    public LoadingItemBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public boolean canBindData(Object data) {
        return InfiniteLoadingHelper.LOADING_ITEM.equals(data);
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, Object data) {
    }
}
