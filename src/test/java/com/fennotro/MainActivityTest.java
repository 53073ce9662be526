/*
 * Robolectric tests of the launch screen, which decides where the app goes. With no saved login it
 * goes to the login screen and schedules the remote config worker. When login_pref holds
 * credentials it signs in again and opens the MPIN gate, returns to login if the server refuses,
 * or offers a retry if the request fails. A remote config flag can stop it with a blocking dialog,
 * and a missing network holds it behind a dialog whose buttons retry or open settings. saveLogin
 * and setNetwork set up those conditions and are also used by other tests.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SignInTestBase {

    @Test
    public void freshInstallGoesOnToLoginAndSchedulesTheRemoteConfigFetch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
        assertTrue(activity.isFinishing());
        // The unique work name is looked up and its future awaited; exactly one entry shows the
        // fetch was enqueued once.
        List<WorkInfo> work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("RemoteConfigFetcherWorker").get();
        assertEquals(1, work.size());
    }

    @Test
    public void savedLoginSignsInAgainAndOpensTheMpinGate() throws Exception {
        // The second element of the returned session is the password, saved here as the login
        // screen would save it.
        String[] session = server.addCustomer(MOBILE, "Asha", "Rao", "asha@example.com");
        saveLogin(MOBILE, session[1]);

        Robolectric.buildActivity(MainActivity.class).setup();

        Intent next = nextStarted();
        assertEquals(EnterPIN.class.getName(), className(next));
        assertTrue(next.getBooleanExtra("isLogin", false));
        assertFalse(AppUtils.customerId.isEmpty());
    }

    @Test
    public void openedFromANotificationShowsTheNotificationsAboveTheMpinGate() throws Exception {
        String[] session = server.addCustomer(MOBILE, "Asha", "Rao", "asha@example.com");
        saveLogin(MOBILE, session[1]);

        // With the notification extra the notifications screen is started first and the MPIN gate
        // second, and nextStarted reads them in that order.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("IsNotification", true)).setup();

        assertEquals(NotificationsActivity.class.getName(), className(nextStarted()));
        assertEquals(EnterPIN.class.getName(), className(nextStarted()));
    }

    @Test
    public void refusedAutoLoginGoesToLoginWithTheServersMessage() throws Exception {
        server.addCustomer(MOBILE, "Asha", "Rao", "asha@example.com");
        // The server does not accept this password, so it refuses the auto-login.
        saveLogin(MOBILE, "an old password");

        Robolectric.buildActivity(MainActivity.class).setup();

        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), className(login));
        assertEquals("Please login again", toastWhenShown());
        // The login screen opened after the refusal stays open instead of finishing at once.
        assertFalse(Robolectric.buildActivity(LoginActivity.class, login).setup().get().isFinishing());
    }

    @Test
    public void failedAutoLoginOffersToTryAgain() throws Exception {
        String[] session = server.addCustomer(MOBILE, "Asha", "Rao", "asha@example.com");
        saveLogin(MOBILE, session[1]);
        // Pointing the auto-login address at a failing path makes the request fail, which brings
        // up the error dialog with a retry button.
        ApiConstants.AUTO_LOGIN_URL = server.baseUrl() + "down";

        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = dialogWith(dev.shreyaspatil.MaterialDialog.R.id.button_positive);
        assertTrue(shows(dialog.getWindow().getDecorView(), string(R.string.error_msg)));

        // Resetting the base URL restores the working address before the retry, so the second
        // attempt succeeds and reaches the MPIN gate.
        ApiConstants.setBaseUrl(server.baseUrl());
        dialog.findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();
        assertEquals(EnterPIN.class.getName(), className(nextStarted()));
    }

    @Test
    public void turnAppOffShowsTheSystemDownDialog() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The flag is published and activated before the activity starts, so its first read sees
        // it.
        remoteConfig.publish("turn_app_off", "true");
        remoteConfig.fetchAndActivate();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), string(R.string.system_msg_4)));
        // The system-down dialog cannot be cancelled, and nothing is started behind it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noNetworkDialogRetriesOnceTheNetworkIsBack() {
        // With no active network the dialog blocks navigation, and nothing is started until a
        // retry succeeds.
        setNetwork(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), string(R.string.no_internet)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        setNetwork(true);
        // Retry checks the network again, closes the dialog and continues to login because no
        // login is saved.
        dialog.findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void noNetworkDialogOpensSettingsAndChecksAgainOnReturn() {
        setNetwork(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The negative button opens the system settings.
        ShadowDialog.getLatestDialog().findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_negative).performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());

        setNetwork(true);
        // Coming back from settings with the network restored runs the check again and continues.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
    }

    /**
     * Writes the credentials encrypted under the same login_pref keys the login screen uses;
     * commit writes synchronously, so an activity built next reads them.
     */
    static void saveLogin(String mobile, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit()
                .putString("username", AppUtils.encrypt(mobile)).putString("password", AppUtils.encrypt(password)).commit();
    }

    /**
     * An up network is reported as a connected Wi-Fi network, while down leaves no active network
     * info at all.
     */
    public static void setNetwork(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
