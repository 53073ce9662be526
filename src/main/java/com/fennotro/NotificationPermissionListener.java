package com.fennotro;

import android.content.IntentSender;

import androidx.core.app.ActivityCompat;

public final class NotificationPermissionListener implements com.google.android.gms.tasks.OnSuccessListener, dev.shreyaspatil.MaterialDialog.b {
    public final HomeActivity activity;

    public NotificationPermissionListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        HomeActivity homeActivity = this.activity;
        com.google.android.play.core.appupdate.a_2 updateInfo = (com.google.android.play.core.appupdate.a_2) obj;
        if (updateInfo.a == 2) {
            if (updateInfo.a(com.google.android.play.core.appupdate.k.a(0)) != null) {
                try {
                    homeActivity.appUpdateManager.b(homeActivity.updateStateListener);
                    homeActivity.appUpdateManager.getClass();
                    com.google.android.play.core.appupdate.d.c(updateInfo, 0, homeActivity, 1);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void q(dev.shreyaspatil.MaterialDialog.e dialog) {
        dialog.c();
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 999);
    }
}
