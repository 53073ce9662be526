package com.fennotro.ui;

/**
 * Keeps only the fragment it was created for.
 */
public final class TabSelectedListener implements com.google.android.material.tabs.c {
    public final HistoryFragment fragment;
    public TabSelectedListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }
}
