/*
 * Takes one location fix and then stops listening, for HomeActivity in mode 0 or LoginActivity in
 * any other mode. Each branch picks the last location in the result and removes the activity's own
 * locationCallback from its locationClient. It then either stores the coordinates or shows an
 * unable-to-fetch-location toast. The home branch writes strings into shared AppUtils fields, and
 * the login branch writes doubles into the activity.
 */
package com.fennotro;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.fennotro.data.AppUtils;

import java.util.List;

public final class LocationResultCallback extends LocationCallback {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public LocationResultCallback(androidx.appcompat.app.AppCompatActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        switch (mode) {
            case 0 -> {
                List<Location> locations = locationResult.getLocations();
                // The list is ordered oldest to newest, so the last element is the freshest fix.
                // An empty list gives null, which leads to the toast.
                Location currentLocation = locations.isEmpty() ? null : locations.get(locations.size() - 1);
                HomeActivity activity = (HomeActivity) this.activity;
                // Both branches stop the updates the same way and differ only in where the
                // coordinates go.
                activity.locationClient.removeLocationUpdates(activity.locationCallback).addOnFailureListener(activity, Exception::printStackTrace);
                if (currentLocation != null) {
                    // The values are boxed to Double only so toString can be called, so 12.5 is
                    // stored as "12.5". These static strings are shared by every later reader in
                    // the process.
                    Double longitude = currentLocation.getLongitude();
                    Double latitude = currentLocation.getLatitude();
                    AppUtils.longitude = longitude.toString();
                    AppUtils.latitude = latitude.toString();
                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(Strings.unable_to_fetch_location));
                }
            }
            default -> {
                List<Location> locations = locationResult.getLocations();
                Location currentLocation = locations.isEmpty() ? null : locations.get(locations.size() - 1);
                LoginActivity activity = (LoginActivity) this.activity;
                // A failure to remove updates is only printed, and the coordinates below are still
                // used.
                activity.locationClient.removeLocationUpdates(activity.locationCallback).addOnFailureListener(activity, Exception::printStackTrace);
                if (currentLocation != null) {
                    activity.longitude = currentLocation.getLongitude();
                    activity.latitude = currentLocation.getLatitude();
                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(Strings.unable_to_fetch_location));
                }
            }
        }
    }
}
