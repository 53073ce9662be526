/*
 * Stands in for MultiViewAdapter (mva2.adapter, not served): a RecyclerView adapter over sections
 * of items, each item shown by the first registered ItemBinder that accepts it, with an optional
 * loading footer after the sections while an InfiniteLoadingHelper has more pages to load.
 */
package mva2.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mva2.adapter.util.InfiniteLoadingHelper;

public class MultiViewAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private final List<ItemBinder> binders = new ArrayList<>();
    private final List<Section> sections = new ArrayList<>();

    public void registerItemBinders(ItemBinder... itemBinders) {
        for (ItemBinder binder : itemBinders) {
            binders.add(binder);
        }
    }

    public void addSection(Section section) {
        section.adapter = this;
        sections.add(section);
        notifyItemRangeInserted(start(section), section.getCount());
    }

    /** Registers the helper's footer binder and puts its footer after the sections added so far. */
    public void setInfiniteLoadingHelper(InfiniteLoadingHelper helper) {
        registerItemBinders(helper.getLoadingItemBinder());
        ItemSection footer = new ItemSection(InfiniteLoadingHelper.LOADING_ITEM);
        addSection(footer);
        helper.setFooterSection(footer);
    }

    int start(Section section) {
        int start = 0;
        for (Section s : sections) {
            if (s == section) {
                break;
            }
            start += s.getCount();
        }
        return start;
    }

    private Object item(int position) {
        for (Section s : sections) {
            if (position < s.getCount()) {
                return s.getItem(position);
            }
            position -= s.getCount();
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section s : sections) {
            count += s.getCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Object data = item(position);
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).canBindData(data)) {
                return i;
            }
        }
        throw new IllegalStateException("No ItemBinder for " + data);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        binders.get(holder.getItemViewType()).bindViewHolder(holder, item(position));
    }
}
