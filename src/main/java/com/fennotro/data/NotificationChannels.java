/*
 * Helpers BitmapHandler uses to build a high-importance notification channel and set its badge,
 * public lock-screen visibility and red light; each method except setupChannels needs Android O or
 * later.
 */
package com.fennotro.data;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public abstract class NotificationChannels {

    /**
     * Empty, so calling it before createChannel has no effect.
     */
    public static void setupChannels() {
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(String channelId, String channelName) {
        // High importance lets this channel's notifications sound and appear as heads-up.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        return new NotificationChannel(channelId, channelName, importance);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void enableBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void applyLockscreenVisibility(NotificationChannel channel) {
        channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void applyLightColor(NotificationChannel channel) {
        channel.setLightColor(Color.RED);
    }

}
