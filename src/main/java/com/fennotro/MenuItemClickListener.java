/*
 * Forwards a click to HomeActivity.onOptionsItemSelected with the stored menu item, so a plain
 * view can act like that menu entry. Both mode branches make the same call, so mode has no effect.
 */
package com.fennotro;

import android.view.MenuItem;
import android.view.View;

public final class MenuItemClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeActivity activity;
    public final MenuItem menuItem;

    public MenuItemClickListener(HomeActivity activity, MenuItem menuItem, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> activity.onOptionsItemSelected(menuItem);
            default -> activity.onOptionsItemSelected(menuItem);
        }
    }
}
