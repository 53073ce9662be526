/*
 * Stands in for MultiViewAdapter's (mva2.adapter, not served) ItemViewHolder: the row holder an
 * ItemBinder creates and binds.
 */
package mva2.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
