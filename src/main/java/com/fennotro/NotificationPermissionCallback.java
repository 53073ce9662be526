package com.fennotro;

import androidx.activity.result.ActivityResultCallback;

import com.fennotro.data.AppUtils;

/**
 * The app's callback chosen by kind. Kind 22 gets HomeActivity's POST_NOTIFICATIONS answer: a
 * refusal shows the same "permission denied" toast as onRequestPermissionsResult does.
 */
public final class NotificationPermissionCallback implements ActivityResultCallback<Boolean> {
    public final int kind;
    public final Object host;

    public NotificationPermissionCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        if (kind == 22 && !granted) {
            HomeActivity activity = (HomeActivity) host;
            AppUtils.showToast(activity, activity.getResources().getString(R.string.permission_denied));
        }
    }
}
