/*
 * Stands in for Play services location (a device): the answer of a settings check that the device's
 * location settings allow the requests.
 */
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
