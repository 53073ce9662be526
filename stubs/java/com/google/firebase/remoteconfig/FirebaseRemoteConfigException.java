/*
 * Stands in for firebase-config's FirebaseRemoteConfigException: the error a failed fetch of the
 * FirebaseRemoteConfig stand-in ends with.
 */
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {
    public FirebaseRemoteConfigException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
