package com.fennotro;

import android.content.IntentSender;

public final class ImmediateUpdateListener implements dev.shreyaspatil.MaterialDialog.b, com.google.android.gms.tasks.OnSuccessListener {
    public final HomeActivity activity;

    public ImmediateUpdateListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        com.google.android.play.core.appupdate.a_2 updateInfo = (com.google.android.play.core.appupdate.a_2) obj;
        // Starts only when a is 2 and type 1 is available. The result returns under request code
        // 2.
        if (updateInfo.a == 2) {
            HomeActivity homeActivity = this.activity;
            if (updateInfo.a(com.google.android.play.core.appupdate.k.a(1)) != null) {
                try {
                    homeActivity.appUpdateManager.getClass();
                    com.google.android.play.core.appupdate.d.c(updateInfo, 1, homeActivity, 2);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void q(dev.shreyaspatil.MaterialDialog.e dialog) {
        dialog.c();
        HomeActivity homeActivity = this.activity;
        // The dialog is always dismissed, but the activity finishes only while isActive.
        if (homeActivity.isActive) {
            homeActivity.finish();
        }
    }
}
