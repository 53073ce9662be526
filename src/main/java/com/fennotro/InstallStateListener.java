package com.fennotro;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

/**
 * HomeActivity's listener for the flexible update's install state: once the download is done
 * (DOWNLOADED) it shows the RESTART snackbar, as onResume does for an update downloaded earlier.
 */
public final class InstallStateListener implements InstallStateUpdatedListener {
    public final HomeActivity activity;

    public InstallStateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            HomeActivity.showUpdateSnackbar(activity);
        }
    }
}
