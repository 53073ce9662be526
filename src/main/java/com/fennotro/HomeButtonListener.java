package com.fennotro;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Click handler whose action is picked by mode. 0 opens BrandVoucher, 1 completes a downloaded app
 * update, and any other value opens Profile.
 */
public final class HomeButtonListener implements View.OnClickListener {
    public final int mode;
    public final HomeActivity activity;

    public HomeButtonListener(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> activity.startActivity(new Intent(activity, BrandVoucher.class));

            // Complete the downloaded app update
            case 1 -> {
                // Requires activity.appUpdateManager to be set before mode 1 is clicked.
                com.google.android.play.core.appupdate.d updateManager = activity.appUpdateManager;
                String packageName = updateManager.c.getPackageName();
                com.google.android.play.core.appupdate.i updateService = updateManager.a;
                com.google.android.play.core.appupdate.internal.o serviceConnection = updateService.a;
                // With no service connection the update is not attempted. Error code -9 is logged
                // and reported instead.
                if (serviceConnection == null) {
                    Object[] errorArgs = {-9};
                    com.google.android.gms.auth.api.signin.internal.i logger = com.google.android.play.core.appupdate.i.e;
                    // 6 is Log.ERROR, so the message is built only when the PlayCore tag allows
                    // error logging.
                    boolean isLoggable = Log.isLoggable("PlayCore", 6);
                    if (isLoggable) {
                        Log.e("PlayCore", com.google.android.gms.auth.api.signin.internal.i.O((String) logger.b_3, "onError(%d)", errorArgs));
                    }
                    androidx.work.impl.model.f.p(new com.google.android.play.core.install.a_2(-9));
                } else {
                    Object[] completeArgs = {packageName};
                    com.google.android.play.core.appupdate.i.e.N("completeUpdate(%s)", completeArgs);
                    com.google.android.gms.tasks.j taskSource = new com.google.android.gms.tasks.j();
                    // completeTask is wrapped in postedTask and posted to the connection's
                    // handler. onClick returns before the update step runs.
                    com.google.android.play.core.appupdate.e completeTask = new com.google.android.play.core.appupdate.e(updateService, taskSource, taskSource, packageName, 1);
                    com.google.android.play.core.appupdate.e postedTask = new com.google.android.play.core.appupdate.e(serviceConnection, taskSource, taskSource, completeTask, 2);
                    serviceConnection.a().post(postedTask);
                }
            }

            default -> activity.startActivity(new Intent(activity, Profile.class));
        }
    }
}
