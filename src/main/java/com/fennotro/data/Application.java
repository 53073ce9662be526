/*
 * Sets up the whole process and keeps per-activity bookkeeping. onCreate installs CrashHandler as
 * the default uncaught exception handler, keeping the previous one, and registers this object for
 * every activity's lifecycle callbacks. Through those callbacks it saves and restores
 * AppUtils.customerId and AppUtils.userSession in each activity's state. It also keeps
 * RechargePopupReceiver registered only between resume and pause, hides the keyboard on pause, and
 * counts started activities.
 */
package com.fennotro.data;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

public class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks, ResultCallback {

    public int activityCount = 0;
    public boolean isConfigChanging = false;
    public final Boolean enabled = false;
    public final CrashHandler crashHandler = new CrashHandler(this);

    public Thread.UncaughtExceptionHandler defaultExceptionHandler;
    public Activity currentActivity;

    public final Integer ZERO = 0;
    public final Integer ONE = 1;
    public final Integer TWO = 2;

    @Override
    public final void onResult(String response, boolean error) {
        if (ZERO.compareTo(ONE) != 0) {
            ZERO.compareTo(TWO);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The old handler must be read before it is replaced, since afterwards the getter would
        // return crashHandler itself.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A non-null state means the activity is being recreated, possibly in a new process where
        // these statics start empty, so they are refilled from what onActivitySaveInstanceState
        // stored.
        if (savedInstanceState != null) {
            AppUtils.customerId = savedInstanceState.getString("USER_ID");
            AppUtils.userSession = (CustomerDetails) savedInstanceState.getSerializable("USER");
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // This is set on each resume and not cleared on pause, so it points at the most recently
        // resumed activity.
        this.currentActivity = activity;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        RechargePopupReceiver receiver = this.localReceiver;
        IntentFilter filter = new IntentFilter("RechargePopup");
        // register the popup receiver for each action of the filter
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Unregistering the instance registered on resume keeps registrations paired as one
        // activity pauses and the next resumes.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this.localReceiver);

        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * One receiver instance serves every activity, and unregisterReceiver matches by instance.
     */
    public final RechargePopupReceiver localReceiver = new RechargePopupReceiver(5, this);

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        outState.putString("USER_ID", AppUtils.customerId);
        outState.putSerializable("USER", AppUtils.userSession);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        activityCount++;
        if (activityCount == 1 && !isConfigChanging) {
            enabled.getClass();
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // This is recorded at stop so the next start can tell a rotation apart: the old instance
        // stops (count 1 to 0, flag true), then the new one starts (count 0 to 1) with the flag
        // still true.
        isConfigChanging = activity.isChangingConfigurations();
        activityCount--;
    }
}
