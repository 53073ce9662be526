/*
 * Stands in for Play Core's AppUpdateManagerFactory.create (the Play Store's update service can't
 * be had): hands out the app-update library's own FakeAppUpdateManager, one per application, which
 * answers that no update is available until a caller sets one on it (setUpdateAvailable, ...).
 */
package com.google.android.gms.common.wrappers;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

public final class a_2 {
    private static FakeAppUpdateManager manager;
    private static Context managerContext;

    public static synchronized AppUpdateManager d(Context context) {
        Context application = context.getApplicationContext();
        if (manager == null || managerContext != application) {
            manager = new FakeAppUpdateManager(application);
            managerContext = application;
        }
        return manager;
    }
}
