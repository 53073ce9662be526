/*
 * Reacts to both outcomes of a Play update or location-settings task for the home screen. On
 * success it shows the update snackbar once an install has finished downloading. On failure it
 * reads the ApiException status code and either launches the resolution flow or shows a toast. The
 * instance holds only the activity it reports to.
 */
package com.fennotro;

import android.app.PendingIntent;
import android.content.IntentSender;

import com.fennotro.data.AppUtils;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;

public final class AppUpdateFailureListener implements com.google.android.gms.tasks.OnFailureListener, com.google.android.gms.tasks.OnSuccessListener {
    public final HomeActivity activity;

    public AppUpdateFailureListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        // Only a downloaded update shows the snackbar; every other status is ignored.
        if (((AppUpdateInfo) obj).installStatus() == InstallStatus.DOWNLOADED) {
            HomeActivity.showUpdateSnackbar(this.activity);
        }
    }

    @Override
    public void onFailure(Exception exc) {
        // These casts assume exc has these types; any other exception throws ClassCastException.
        // Codes other than RESOLUTION_REQUIRED and 8502 (settings change unavailable) are ignored.
        int statusCode = ((ApiException) exc).getStatusCode();
        HomeActivity homeActivity = this.activity;
        if (statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
            try {
                PendingIntent pendingIntent = ((ResolvableApiException) exc).getResolution();
                if (pendingIntent != null) {
                    // The resolution's result returns to the activity under request code 100. The
                    // remaining arguments pass no fill-in intent and change no intent flags.
                    homeActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 100, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException unused) {
                // A resolution that cannot be sent gives the user a generic failure toast instead
                // of letting the exception escape.
                AppUtils.showToast(homeActivity, homeActivity.getResources().getString(Strings.unable_to_execute_request));
            }
        } else if (statusCode == 8502) {
            AppUtils.showToast(homeActivity, homeActivity.getResources().getString(Strings.gps_not_enabled));
        }
    }
}
