/*
 * Stands in for CarouselView (com.jama:carouselview, not served by any registry): a horizontal
 * ViewPager2 of setSize() slides, each inflated from the app:resource layout and bound through the
 * listener, with a page indicator (field a) under it. show() shows the slides.
 */
package com.jama.carouselview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fennotro.R;

public class CarouselView extends FrameLayout {
    public final TextView a;
    public final ViewPager2 pager;
    private final int resource;
    private int size;
    private CarouselViewListener listener;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.CarouselView);
        resource = values.getResourceId(R.styleable.CarouselView_resource, 0);
        values.recycle();
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        a = new TextView(context);
        addView(a, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Shows the page count as text, "2 / 5" on the second of five slides, where the
                // library draws a dot indicator; size is read each time a page is selected, so a
                // later setSize shows from the next page change.
                a.setText((position + 1) + " / " + size);
            }
        });
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCarouselViewListener(CarouselViewListener listener) {
        this.listener = listener;
    }

    public void show() {
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (listener != null) {
                    listener.setItemPosition(holder.itemView, position);
                }
            }

            @Override
            public int getItemCount() {
                return size;
            }
        });
    }
}
