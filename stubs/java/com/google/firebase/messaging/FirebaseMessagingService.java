/*
 * Stands in for Firebase Messaging's FirebaseMessagingService (Google's push service can't be had
 * here): a plain Service whose onMessageReceived gets each push; a push is delivered by calling
 * the app's subclass with a RemoteMessage.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    /** Called with each push delivered to the app. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
