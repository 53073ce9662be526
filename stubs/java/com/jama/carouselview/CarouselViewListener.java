/*
 * Stands in for CarouselView's listener (com.jama:carouselview, not served by any registry): the
 * carousel hands each slide's inflated view and its position to it for binding.
 */
package com.jama.carouselview;

import android.view.View;

public interface CarouselViewListener {
    void setItemPosition(View view, int position);
}
