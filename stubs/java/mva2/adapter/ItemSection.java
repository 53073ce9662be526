/*
 * Stands in for MultiViewAdapter's (mva2.adapter, not served) ItemSection: a section of one item,
 * which can be hidden (MultiViewAdapter puts the loading footer in one).
 */
package mva2.adapter;

public class ItemSection extends Section {
    private final Object item;
    private boolean hidden;

    public ItemSection(Object item) {
        this.item = item;
    }

    /** Takes the item out of the list, once. */
    public void hideSection() {
        if (!hidden) {
            int count = getCount();
            hidden = true;
            if (adapter != null) {
                adapter.notifyItemRangeRemoved(start(), count);
            }
        }
    }

    @Override
    public int getCount() {
        return hidden ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return item;
    }
}
