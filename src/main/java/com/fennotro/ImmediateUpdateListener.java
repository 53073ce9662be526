/*
 * Starts an immediate Play in-app update when the fetched update info reports one available and
 * allows that type, then hands control to the update screen. The activity's appUpdateManager must
 * already be set when the update-info task succeeds. A dialog button dismisses its dialog and
 * closes the home screen when the activity's isActive flag is set.
 */
package com.fennotro;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

public final class ImmediateUpdateListener implements AbstractDialog.OnClickListener, com.google.android.gms.tasks.OnSuccessListener {
    public final HomeActivity activity;

    public ImmediateUpdateListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
        // Starts only when an update is available and the immediate type is allowed. The result
        // returns under request code 2.
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            HomeActivity homeActivity = this.activity;
            if (updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
                try {
                    homeActivity.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, homeActivity, 2);
                } catch (IntentSender.SendIntentException e) {
                    // If the flow cannot be launched, the exception is only logged and the app
                    // carries on without updating.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        HomeActivity homeActivity = this.activity;
        // The dialog is dismissed either way. finish is skipped when isActive is false.
        if (homeActivity.isActive) {
            homeActivity.finish();
        }
    }
}
