package com.fennotro.history;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.IdRes;

/**
 * The app's observer of a history list's adapter (kinds 2 to 6, one per history fragment). When
 * the rows change it shows the list if it holds any rows, else the fragment's animation view in
 * its place.
 */
public final class HistoryEmptyViewObserver extends RecyclerView.AdapterDataObserver {
    public final int kind;
    public final Fragment fragment;

    public HistoryEmptyViewObserver(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    private void update() {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        RecyclerView list = root.findViewById(IdRes.rvHistory);
        boolean empty = list.getAdapter().getItemCount() == 0;
        root.findViewById(IdRes.animationView).setVisibility(empty ? View.VISIBLE : View.GONE);
        list.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChanged() {
        update();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        update();
    }
}
