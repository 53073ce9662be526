/*
 * Drives ServerRequest and CustomerInfoResponseListener against the test server from AppTestBase,
 * with a signed-in user and a plain Activity as host. send fires a request whose callback stores
 * the response and the error flag, and each test waits until that or some other side effect
 * appears. The tests cover a decrypted reply, a refused connection, a logout caused by a wrong
 * stored password, and the public IP lookup.
 */
package com.fennotro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.AppTestBase;

import java.net.ServerSocket;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestLayerTest extends AppTestBase {
    /**
     * Host for the request, used both as its context and as its activity.
     */
    Activity activity;
    /**
     * Holds {response, String.valueOf(error)} once the callback runs, and stays null until then;
     * tests poll it with waitFor.
     */
    String[] reply;

    @Before
    public void signedIn() throws Exception {
        signIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void send(String url) {
        // Both values are stored as text so the assertions can compare the error flag as the
        // string "true" or "false".
        new ServerRequest(activity, activity, url, new HashMap<>(), (response, error) -> reply = new String[]{response, String.valueOf(error)}, true).send();
    }

    @Test
    public void callReturnsTheDecryptedReply() throws Exception {
        server.credit(MOBILE, "250");
        send(ApiConstants.WALLET_BALANCE_URL);
        // The progress dialog is checked before waiting, while the request is still in flight.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> reply != null);
        assertEquals("false", reply[1]);
        JSONObject json = new JSONObject(reply[0]);
        assertEquals("1", json.getString("status"));
        assertEquals(server.balance(MOBILE), json.getJSONObject("data").getString("balance"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedConnectionReachesTheCallerAsError() throws Exception {
        int port;
        // Binding to port 0 takes a free port, and closing the socket leaves nothing listening on
        // it, so a connection to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        ApiConstants.setBaseUrl("http://127.0.0.1:" + port + "/");
        send(ApiConstants.WALLET_BALANCE_URL);
        waitFor(() -> reply != null);
        // On a refused connection, the caller gets an empty response with error true, and the
        // toast reports the failure.
        assertEquals("", reply[0]);
        assertEquals("true", reply[1]);
        assertEquals("No connection error", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** AppUtils.logout ends with System.exit(0); here that exit is refused so the test can look. */
    @Test
    public void wrongStoredPasswordLogsOut() {
        // The wrong password is stored encrypted the same way a real login would store it, so the
        // server rejects it rather than failing to read it.
        activity.getSharedPreferences("login_pref", 0).edit().putString("username", MOBILE)
                .putString("password", AppUtils.encrypt("not-the-password")).commit();
        // The previous manager is kept so the finally block restores it; otherwise later tests
        // would run with exit blocked.
        SecurityManager previous = refuseExit();
        try {
            send(ApiConstants.customerInfoUrl);
            // Logout clears login_pref, so an empty preference map shows that logout has finished.
            waitFor(() -> activity.getSharedPreferences("login_pref", 0).getAll().isEmpty());
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppUtils.customerId);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fennotro.MainActivity", restart.getComponent().getClassName());
        // On logout, the request's callback is never called.
        assertNull(reply);
    }

    /**
     * A minimal activity that records the address passed to onPublicIp, so the test can wait on
     * it.
     */
    public static class IpActivity extends AppCompatActivity implements PublicIpListener {
        String ip;

        @Override
        public void onPublicIp(String ip) {
            this.ip = ip;
        }
    }

    @Test
    public void publicIpLookupReachesThePublicIpListener() {
        IpActivity login = Robolectric.buildActivity(IpActivity.class).setup().get();
        new CustomerInfoResponseListener(login, login, (PublicIpListener) login).fetchPublicIp();
        waitFor(() -> login.ip != null);
        // The test server reports the loopback address as the public IP.
        assertEquals("127.0.0.1", login.ip);
    }
}
