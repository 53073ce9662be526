package com.fennotro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The step after a login (loggedIn: a login was just made, fromNotification: the app was opened
 * from a notification): opens the MPIN gate as a login, with the notifications list above it when a
 * notification opened the app, and closes the calling screen.
 */
public final class PinGateLauncher {
    public final boolean loggedIn;
    public final boolean fromNotification;

    public PinGateLauncher(boolean loggedIn, boolean fromNotification) {
        this.loggedIn = loggedIn;
        this.fromNotification = fromNotification;
    }

    public final void launch(Context context, Activity activity) {
        Intent pinIntent = new Intent(context, EnterPIN.class);
        pinIntent.putExtra("isLogin", true);
        if (fromNotification) {
            activity.startActivities(new Intent[]{pinIntent, new Intent(context, NotificationsActivity.class)});
        } else {
            activity.startActivity(pinIntent);
        }
        activity.finish();
    }
}
