/*
 * Starts location updates for LoginActivity once the location-settings check succeeds, using the
 * activity's own client and callback so the updates reach the code that already listens.
 */
package com.fennotro;

import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * LoginActivity's location settings are satisfied: start location updates with its client and
 * callback.
 */
public final class LoginLocationSettingsListener implements OnSuccessListener<LocationSettingsResponse> {
    public final LoginActivity activity;
    public final LocationRequest request;

    public LoginLocationSettingsListener(LoginActivity activity, LocationRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(LocationSettingsResponse response) {
        // Passing the main looper means the activity's callback runs on the UI thread and can
        // touch views directly.
        activity.locationClient.requestLocationUpdates(request, activity.locationCallback, Looper.getMainLooper());
    }
}
