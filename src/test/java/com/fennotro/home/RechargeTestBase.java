package com.fennotro.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.F1;

import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.SelectionItem;
import com.fennotro.stubserver.StubServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Server stand-in with one signed-in customer, and the waits the recharge screens' tests share. */
public abstract class RechargeTestBase {
    static final String MOBILE = "9876543210";
    StubServer server;

    @Before
    public void startServer() throws Exception {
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

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits for a toast saying `expected` (a reply left over from an earlier test may toast first). */
    static void assertToast(String expected) {
        long end = System.currentTimeMillis() + 10_000;
        while (!expected.equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue("toast was " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static Intent startedBy(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The dashboard's service item that opens mobile recharge (prepaid). */
    static SelectionItem prepaid() {
        SelectionItem item = new SelectionItem();
        item.id = "1";
        item.name = "Mobile Prepaid";
        item.type = "1";
        item.forPayu = "1";
        item.selected = true;
        return item;
    }

    /** Sends one request through the app's request layer as the signed-in customer. */
    static JSONObject call(String url, String... pairs) throws Exception {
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
