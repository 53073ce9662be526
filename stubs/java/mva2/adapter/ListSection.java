/*
 * Stands in for MultiViewAdapter's (mva2.adapter, not served) ListSection: a section holding a
 * list of items.
 */
package mva2.adapter;

import java.util.ArrayList;
import java.util.List;

public class ListSection<M> extends Section {
    private final List<M> data = new ArrayList<>();

    public void addAll(List<M> items) {
        int from = data.size();
        data.addAll(items);
        if (adapter != null) {
            adapter.notifyItemRangeInserted(start() + from, items.size());
        }
    }

    public List<M> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }
}
