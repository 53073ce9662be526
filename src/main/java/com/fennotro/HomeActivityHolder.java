package com.fennotro;

/**
 * Holds only the activity reference, set once at construction.
 */
public final class HomeActivityHolder {
    public final HomeActivity activity;

    public HomeActivityHolder(HomeActivity activity) {
        this.activity = activity;
    }
}
