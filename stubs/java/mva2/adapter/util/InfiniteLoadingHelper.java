/*
 * Stands in for MultiViewAdapter's (mva2.adapter, not served) InfiniteLoadingHelper, as far as
 * MultiViewAdapter.setInfiniteLoadingHelper needs it: the helper hands over its footer binder and
 * keeps the footer section, which it hides once every page is loaded.
 */
package mva2.adapter.util;

import mva2.adapter.ItemBinder;
import mva2.adapter.ItemSection;

public interface InfiniteLoadingHelper {
    /** The footer section's item; the helper's LoadingItemBinder accepts it. */
    Object LOADING_ITEM = "LoadingItem";

    ItemBinder getLoadingItemBinder();

    void setFooterSection(ItemSection footer);
}
