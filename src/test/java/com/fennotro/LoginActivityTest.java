/*
 * Robolectric tests of the login screen, each run against the local test server and its customer
 * records. A successful login passes through two screens. The login screen posts the number, and
 * the server's OTP rides in the intent that opens the verify screen. The verify screen's result is
 * then handed back to the login screen, which signs in, stores encrypted credentials and opens the
 * MPIN gate. Other tests cover number checks, a refused or switched-off location and a deactivated
 * account, and they read back field errors, dialogs, toasts and started intents.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.data.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends SignInTestBase {

    @Test
    public void registeredNumberLogsInWithTheOtpTheServerSent() throws Exception {
        server.addCustomer(MOBILE, "Asha", "Rao", "asha@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The GPS fix is posted after setup and before Continue is pressed, so the coordinates
        // sent with the login come from this fix.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        shadowOf(locationManager()).simulateLocation(fix);

        type(login, R.id.txtLoginID, MOBILE);
        login.findViewById(R.id.btnContinue).performClick();
        Intent otp = nextStarted();
        assertEquals(VerifyLoginOtp.class.getName(), className(otp));
        // The OTP extra must equal the one the server generated for this number.
        assertEquals(server.lastOtp(MOBILE), otp.getStringExtra("OTP"));

        VerifyLoginOtp verify = Robolectric.buildActivity(VerifyLoginOtp.class, otp).setup().get();
        type(verify, R.id.otp_view, server.lastOtp(MOBILE));
        verify.findViewById(R.id.btnVerify).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Feeding the verify screen's result back under the same intent that started it is what
        // triggers the login screen's sign-in step.
        shadowOf(login).receiveResult(otp, Activity.RESULT_OK, shadowOf(verify).getResultIntent());

        JSONObject stored = server.customer(MOBILE);
        assertEquals(string(R.string.login_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(stored.getString("customer_id"), AppUtils.customerId);
        assertEquals("127.0.0.1", stored.getString("last_ip"));
        assertEquals("12.9716", stored.getString("latitude"));
        assertEquals("77.5946", stored.getString("longitude"));
        SharedPreferences prefs = login.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        // Both credentials are stored encrypted in login_pref, and decrypting them gives the
        // number and the password the server holds.
        assertEquals(MOBILE, AppUtils.decrypt(prefs.getString("username", "")));
        assertEquals(stored.getString("password"), AppUtils.decrypt(prefs.getString("password", "")));
        Intent pin = nextStarted();
        assertEquals(EnterPIN.class.getName(), className(pin));
        assertTrue(pin.getBooleanExtra("isLogin", false));
    }

    @Test
    public void emptyOrMalformedNumbersGetTheirMessageAndSendNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText number = login.findViewById(R.id.txtLoginID);

        // The handler is called with a null view, so it must not use its argument; an empty field
        // gets the enter-number error.
        login.onContinueClick(null);
        assertEquals(string(R.string.please_enter_mobile_number), number.getError().toString());
        // "98765" is too short and "5876543210" has ten digits but starts with 5, and both get the
        // same validity error.
        for (String wrong : new String[]{"98765", "5876543210"}) {
            number.setText(wrong);
            login.onContinueClick(null);
            assertEquals(string(R.string.please_enter_valid_mobile_number), number.getError().toString());
        }
        // No OTP was made for the rejected number and requestStep is still 0, so no login step
        // started.
        assertNull(server.lastOtp("5876543210"));
        assertEquals(0, login.requestStep.intValue());
    }

    @Test
    public void deniedLocationIsAskedForAgainFromTheEnableLocationDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Robolectric records the permission prompt as a started activity that carries the
        // request-permissions action.
        Intent request = nextStarted();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());

        // The denial is delivered as that activity's result with the names and results extras,
        // which the activity's permission callback reads.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), string(R.string.location_is_required_for_login_into_app)));
        // The dialog's positive button asks again, which shows up as a second request-permissions
        // intent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
    }

    @Test
    public void locationSwitchedOffOpensItsSettingsAndComingBackWithoutItAsksToEnableIt() {
        shadowOf(locationManager()).setLocationEnabled(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // Returning from settings with location still off shows the same location-required dialog.
        shadowOf(login).receiveResult(settings, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), string(R.string.location_is_required_for_login_into_app)));
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void deactivatedAccountGetsTheServersMessage() throws Exception {
        server.addCustomer(MOBILE, "Asha", "Rao", "asha@example.com");
        // The customer exists but is marked inactive, so the server's message is toasted and
        // nothing is started.
        server.setActive(MOBILE, false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(login, R.id.txtLoginID, MOBILE);
        login.findViewById(R.id.btnContinue).performClick();

        assertEquals("Your account has been deactivated", toastWhenShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
