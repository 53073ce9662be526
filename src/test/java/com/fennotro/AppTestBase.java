package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppTaskHandler;
import com.fennotro.data.AppUtils;
import com.fennotro.data.SelectionItem;
import com.fennotro.data.ServerRequest;
import com.fennotro.stubserver.StubServer;
import com.google.firebase.FirebaseApp;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The server stand-in each test talks to, and the waits and look-ups the app's tests share. */
public abstract class AppTestBase {
    public static final String MOBILE = "9876543210";
    public StubServer server;

    @Before
    public void startServer() throws Exception {
        // Android starts the manifest's providers (Firebase among them) with the process; Robolectric does not.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        server = StubServer.start(0);
        ApiConstants.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        // Replies still in flight would otherwise reach the next test's screens.
        AppTaskHandler.getInstance(RuntimeEnvironment.getApplication()).buildRequestQueue().cancelAll(request -> true);
        server.stop();
    }

    /** Makes MOBILE a customer of the server, signed in as a saved login leaves the app. */
    public void signIn() throws Exception {
        String[] session = server.addCustomer(MOBILE, "Asha", "Rao", "asha@example.com");
        AppUtils.customerId = session[0];
        RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", 0).edit()
                .putString("password", AppUtils.encrypt(session[1])).commit();
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, () -> "timed out");
    }

    private static void waitFor(BooleanSupplier condition, Supplier<String> failure) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue(failure.get(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static String toastWhenShown() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast saying `expected` (a reply left over from an earlier test may toast first). */
    public static void assertToast(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), () -> "toast was " + ShadowToast.getTextOfLatestToast());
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

    /** The intent inside a chooser the activity started. */
    public static Intent chosen(Activity activity) {
        Intent chooser = startedBy(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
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

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The first view of the tree, depth first, that matches. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View withText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    public static void click(Activity activity, int textId) {
        withText(activity.getWindow().getDecorView(), activity.getString(textId)).performClick();
    }

    /** The dashboard's services with these ids, each active and listed as active. */
    public static void activeServices(String... ids) {
        HomeActivity.activeServiceIds = new ArrayList<>();
        for (String id : ids) {
            SelectionItem item = new SelectionItem();
            item.id = id;
            item.selected = true;
            HomeActivity.services.add(item);
            HomeActivity.activeServiceIds.add(id);
        }
    }

    /** Refuses System.exit (AppUtils.logout ends with it) so the test can look; returns the manager to put back. */
    public static SecurityManager refuseExit() {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        return previous;
    }

    /** Sends one request through the app's request layer as the signed-in customer. */
    public static JSONObject call(String url, String... pairs) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], AppUtils.encrypt(pairs[i + 1]));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] reply = new String[1];
        new ServerRequest(host, host, url, params, (response, isError) -> reply[0] = response, false).send();
        waitFor(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }
}
