package com.google.firebase.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fennotro.EnterPIN;
import com.fennotro.NotificationsActivity;

/**
 * The step after a login (a = a login just made, b = the app was opened from a notification): opens
 * the MPIN gate as a login, with the notifications list above it when a notification opened the app,
 * and closes the calling screen.
 */
public final class o {
    public final boolean a;
    public final boolean b;

    public o(boolean loggedIn, boolean fromNotification) {
        this.a = loggedIn;
        this.b = fromNotification;
    }

    public final void e(Context context, Activity activity) {
        Intent pinIntent = new Intent(context, EnterPIN.class);
        pinIntent.putExtra("isLogin", true);
        if (b) {
            activity.startActivities(new Intent[]{pinIntent, new Intent(context, NotificationsActivity.class)});
        } else {
            activity.startActivity(pinIntent);
        }
        activity.finish();
    }
}
