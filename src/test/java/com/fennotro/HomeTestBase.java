package com.fennotro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.widget.F1;

import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.stubserver.StubServer;
import com.google.firebase.FirebaseApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Server stand-in with one signed-in customer, the home screen and the waits its tests share. */
public abstract class HomeTestBase {
    public static final String MOBILE = "9876543210";
    public StubServer server;

    @Before
    public void startServer() throws Exception {
        HomeActivity.dialogItems = new ArrayList();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        server = StubServer.start(0);
        ApiConstants.setBaseUrl(server.baseUrl());
        String[] session = server.addCustomer(MOBILE, "Asha", "Rao", "asha@example.com");
        AppUtils.authToken = session[0];
        RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", 0).edit()
                .putString("password", AppUtils.encrypt(session[1])).commit();
    }

    @After
    public void stopServer() {
        // Replies still in flight would otherwise reach the next test's screens.
        com.fennotro.data.AppTaskHandler.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).buildRequestQueue().cancelAll(request -> true);
        server.stop();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static String toastWhenShown() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the activity starts, past the system's permission prompts. */
    public static Intent startedBy(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The first shown dialog holding a view with this id, once there is one. */
    public static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The home screen once its customer info and dashboard replies have arrived. */
    public static HomeActivity openHome() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !HomeActivity.dialogItems.isEmpty());
        return activity;
    }

    /** Sends one request through the app's request layer as the signed-in customer. */
    public static JSONObject call(String url, String... pairs) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], AppUtils.encrypt(pairs[i + 1]));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] reply = new String[1];
        new F1(host, host, url, params, (response, isError) -> reply[0] = response, false).d();
        waitFor(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }
}
