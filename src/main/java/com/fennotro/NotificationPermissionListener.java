/*
 * Starts a flexible Play in-app update when one is available and allowed, with the result
 * returning under request code 1. A dialog button asks for the notification-posting permission.
 * The success path depends on the activity's appUpdateManager and updateStateListener being set
 * beforehand.
 */
package com.fennotro;

import android.content.IntentSender;

import androidx.core.app.ActivityCompat;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

public final class NotificationPermissionListener implements com.google.android.gms.tasks.OnSuccessListener, AbstractDialog.OnClickListener {
    public final HomeActivity activity;

    public NotificationPermissionListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        HomeActivity homeActivity = this.activity;
        AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))) {
                try {
                    // The state listener is registered before the flow starts, so it is attached
                    // before the flow can report any download progress.
                    homeActivity.appUpdateManager.registerListener(homeActivity.updateStateListener);
                    homeActivity.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE, homeActivity, 1);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog closes before the system prompt appears. The outcome reaches the activity's
        // permission result callback under request code 999.
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 999);
    }
}
