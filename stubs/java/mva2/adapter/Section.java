/*
 * Stands in for MultiViewAdapter's (mva2.adapter, not served) Section: a run of items inside one
 * MultiViewAdapter, which it tells about the items it adds or removes.
 */
package mva2.adapter;

public abstract class Section {
    MultiViewAdapter adapter;

    public abstract int getCount();

    public abstract Object getItem(int position);

    /** The adapter position of this section's first item. */
    final int start() {
        return adapter.start(this);
    }
}
