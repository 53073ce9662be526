package com.fennotro;

import android.app.PendingIntent;
import android.content.IntentSender;

import com.fennotro.data.AppUtils;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public final class AppUpdateFailureListener implements com.google.android.gms.tasks.OnFailureListener, com.google.android.gms.tasks.OnSuccessListener {
    public final HomeActivity activity;

    public AppUpdateFailureListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        // Only the value 11 shows the snackbar; every other value is ignored.
        if (((AppUpdateInfo) obj).installStatus() == 11) {
            HomeActivity.showUpdateSnackbar(this.activity);
        }
    }

    @Override
    public void onFailure(Exception exc) {
        // These casts assume exc has these types; any other exception throws ClassCastException.
        // Codes other than 6 and 8502 are ignored.
        int statusCode = ((ApiException) exc).getStatusCode();
        HomeActivity homeActivity = this.activity;
        if (statusCode == 6) {
            try {
                PendingIntent pendingIntent = ((ResolvableApiException) exc).getResolution();
                // A null intent means nothing happens. Otherwise the result returns to the
                // activity under request code 100.
                if (pendingIntent != null) {
                    homeActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 100, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException unused) {
                AppUtils.showToast(homeActivity, homeActivity.getResources().getString(Strings.unable_to_execute_request));
            }
        } else if (statusCode == 8502) {
            AppUtils.showToast(homeActivity, homeActivity.getResources().getString(Strings.gps_not_enabled));
        }
    }
}
