package com.fennotro;

import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The app's location-settings success listener, chosen by kind. Kind 15 (HomeActivity): the
 * settings allow it, so updates for the request start on the activity's client and callback.
 */
public final class HomeLocationSettingsListener implements OnSuccessListener<Object> {
    public final Object host;
    public final LocationRequest request;
    public final int kind;

    public HomeLocationSettingsListener(Object host, LocationRequest request, int kind, boolean unused) {
        this.host = host;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object response) {
        if (kind == 15) {
            HomeActivity activity = (HomeActivity) host;
            activity.locationClient.requestLocationUpdates(request, activity.locationCallback, Looper.getMainLooper());
        }
    }
}
