package com.fennotro;

import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.fennotro.data.AppUtils;

import java.util.List;

/**
 * Location callback. Mode 0 expects a HomeActivity, and any other value expects a LoginActivity.
 */
public final class LocationResultCallback extends com.google.android.gms.location.a_2 {
    public final int mode;
    public final androidx.appcompat.app.n activity;

    public LocationResultCallback(androidx.appcompat.app.n activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void a(LocationResult locationResult) {
        switch (mode) {
            case 0 -> {
                List<Location> locations = locationResult.a;
                // The last entry of the result list is used. An empty list counts as no location.
                Location currentLocation = locations.isEmpty() ? null : locations.get(locations.size() - 1);
                HomeActivity activity = (HomeActivity) this.activity;
                // Both branches wire the task the same way and differ only in listener arguments
                // and where the coordinates go.
                com.google.android.gms.tasks.q task = activity.locationClient.d(activity.locationCallback);
                com.google.android.gms.tasks.n completeListener = new com.google.android.gms.tasks.n(com.google.android.gms.tasks.k.a, new DomainSuffixMatcher(9));
                task.b_3.e(completeListener);
                com.google.android.gms.tasks.p.i(activity).j(completeListener);
                task.s();
                task.l(activity, new HttpBytesUtil(9));
                task.k(activity, new DomainSuffixMatcher(8));
                // With no location, only a toast is shown. Previously stored coordinates stay
                // unchanged.
                if (currentLocation != null) {
                    Double longitude = currentLocation.getLongitude();
                    Double latitude = currentLocation.getLatitude();
                    // HomeActivity stores the coordinates as strings in AppUtils static fields.
                    // LoginActivity stores them as doubles on the activity.
                    AppUtils.longitude = longitude.toString();
                    AppUtils.latitude = latitude.toString();
                } else {
                    AppUtils.showToast(activity, activity.getResources().getString(Strings.unable_to_fetch_location));
                }
            }
            default -> {
                List<Location> locations = locationResult.a;
                Location currentLocation = locations.isEmpty() ? null : locations.get(locations.size() - 1);
                LoginActivity activity = (LoginActivity) this.activity;
                com.google.android.gms.tasks.q task = activity.locationClient.d(activity.locationCallback);
                com.google.android.gms.tasks.n completeListener = new com.google.android.gms.tasks.n(com.google.android.gms.tasks.k.a, new DomainSuffixMatcher(12));
                task.b_3.e(completeListener);
                com.google.android.gms.tasks.p.i(activity).j(completeListener);
                task.s();
                task.l(activity, new HttpBytesUtil(12));
                task.k(activity, new DomainSuffixMatcher(11));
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
