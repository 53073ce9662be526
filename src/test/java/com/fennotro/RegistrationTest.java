/*
 * Walks a new number through sign-up screen by screen: nextStarted returns each intent the app
 * starts, and the next activity is built from that intent, from LoginActivity through
 * VerifyLoginOtp, Registration and EnterPIN to HomeActivity. Results between these separately
 * built activities are handed back by hand with receiveResult. The other tests check
 * Registration's field checks and its terms link. Assertions read the server's record for MOBILE
 * and the static AppUtils.customerId, which is cleared before each test.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.fennotro.data.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends SignInTestBase {

    @Test
    public void newNumberSignsUpAndIsLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txtLoginID, MOBILE);
        login.findViewById(R.id.btnContinue).performClick();
        Intent otp = nextStarted();
        // A number with no customer record is sent to OTP registration, and the OTP extra must
        // equal the one the server last issued for that number.
        assertTrue(otp.getBooleanExtra("isNewUserOTPRegistration", false));
        assertEquals(server.lastOtp(MOBILE), otp.getStringExtra("OTP"));

        VerifyLoginOtp verify = Robolectric.buildActivity(VerifyLoginOtp.class, otp).setup().get();
        type(verify, R.id.otp_view, server.lastOtp(MOBILE));
        verify.findViewById(R.id.btnVerify).performClick();
        Intent signUp = nextStarted();
        assertEquals(Registration.class.getName(), className(signUp));

        Registration registration = Robolectric.buildActivity(Registration.class, signUp).setup().get();
        type(registration, R.id.txtFirstName, "Ravi");
        type(registration, R.id.txtLastName, "Kumar");
        type(registration, R.id.txtEmailID, "ravi@example.com");
        registration.findViewById(R.id.btnSignUp).performClick();
        // Sign-up completes asynchronously, so its result code and intent are read only once the
        // activity is finishing.
        waitFor(registration::isFinishing);
        // Registration's result goes to VerifyLoginOtp before VerifyLoginOtp's result goes to
        // LoginActivity, and the EnterPIN intent is read only after both have been delivered.
        shadowOf(verify).receiveResult(signUp, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
        shadowOf(login).receiveResult(otp, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());

        JSONObject stored = server.customer(MOBILE);
        assertEquals("Ravi", stored.getString("first_name"));
        assertEquals("ravi@example.com", stored.getString("email"));
        // Matching the server's customer_id shows that sign-up set the id, because the id starts
        // each test as an empty string.
        assertEquals(stored.getString("customer_id"), AppUtils.customerId);
        Intent gate = nextStarted();
        assertEquals(EnterPIN.class.getName(), className(gate));

        EnterPINTest.typeOnKeyboard(Robolectric.buildActivity(EnterPIN.class, gate).setup().get(), "1357");
        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
        // HomeActivity.services is static, so it is reset to an empty list before the home screen
        // opens.
        HomeActivity.services = new ArrayList();
        HomeTestBase.openHome();
        Dialog create = dialogWith(R.id.btnUpdate);
        HomeActivityTest.submitMpin(create, "4321", "4321");
        waitFor(() -> !create.isShowing());
        assertEquals("4321", server.customer(MOBILE).getString("pin"));
    }

    @Test
    public void missingOrMalformedFieldsGetTheirMessageAndSendNothing() throws Exception {
        Registration registration = Robolectric.buildActivity(Registration.class,
                new Intent().putExtra("MobileNumber", MOBILE)).setup().get();

        // Called directly with a null view, each click reports only the first failing field, in
        // the order first name, last name, email, then email format.
        registration.onSignUpClick(null);
        assertEquals(string(R.string.please_enter_first_name), error(registration, R.id.txtFirstName));
        type(registration, R.id.txtFirstName, "Ravi");
        registration.onSignUpClick(null);
        assertEquals(string(R.string.please_enter_last_name), error(registration, R.id.txtLastName));
        type(registration, R.id.txtLastName, "Kumar");
        registration.onSignUpClick(null);
        assertEquals(string(R.string.please_enter_email_id), error(registration, R.id.txtEmailID));
        type(registration, R.id.txtEmailID, "ravi@example");
        registration.onSignUpClick(null);
        assertEquals(string(R.string.please_enter_valid_email_id), error(registration, R.id.txtEmailID));

        // No request is pending and no customer record exists, so none of the refused attempts
        // reached the server.
        assertEquals(0, registration.pendingRequest.intValue());
        assertNull(server.customer(MOBILE));
    }

    @Test
    public void termsLinkOpensTheTermsPage() {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();

        registration.findViewById(R.id.tvTerms).performClick();

        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(AppConfig.webUrl, page.getDataString());
    }

    /**
     * getError() is null when a field has no error, so this throws NullPointerException and fails
     * the calling test when no message was set.
     */
    static String error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError().toString();
    }
}
