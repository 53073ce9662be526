package com.fennotro;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * HomeActivity's listener for the flexible update's install state: once the download is done
 * (status 11) it shows the RESTART snackbar, as onResume does for an update downloaded earlier.
 */
public final class HomeActivityHolder implements InstallStateUpdatedListener {
    public final HomeActivity activity;

    public HomeActivityHolder(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == 11) {
            HomeActivity.showUpdateSnackbar(activity);
        }
    }
}
