/*
 * Tests EnterPIN against the stub server, with MOBILE signed in and its MPIN set before each test.
 * A boolean extra, isLogin or isRecharge, picks what a right PIN leads to: HomeActivity, or a
 * result back to the caller. PINs are entered by clicking the in-screen keyboard's digit buttons,
 * and the tests expect a fourth digit to submit without the enter key.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnterPINTest extends SignInTestBase {

    @Before
    public void signedIn() throws Exception {
        signIn();
        // Every test's right PIN is 2468; any other four digits get the server's rejection.
        server.setMpin(MOBILE, "2468");
    }

    static EnterPIN open(String extra) {
        return Robolectric.buildActivity(EnterPIN.class, new Intent().putExtra(extra, true)).setup().get();
    }

    static void typeOnKeyboard(EnterPIN pin, String digits) {
        for (char digit : digits.toCharArray()) {
            // The button id is button_0 plus the digit's offset from '0', for example '6' gives
            // button_0 + 6, which relies on the same consecutive ids as the keyboard.
            pin.findViewById(IdRes.button_0 + (digit - '0')).performClick();
        }
    }

    @Test
    public void rightPinTypedOnTheKeyboardOpensHome() {
        EnterPIN pin = open("isLogin");

        typeOnKeyboard(pin, "2468");

        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
        // The reply arrives asynchronously, so the test polls until the activity has finished
        // itself.
        waitFor(pin::isFinishing);
    }

    @Test
    public void wrongPinShowsTheServersMessage() {
        EnterPIN pin = open("isLogin");

        typeOnKeyboard(pin, "1357");

        assertEquals("Invalid MPIN", toastWhenShown());
        // The toast arriving with no screen started shows that a wrong PIN keeps the user on this
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rightPinForARechargeReturnsStatusTrue() {
        EnterPIN pin = open("isRecharge");

        // "249" and one delete leave "24", so enter with two digits gives the too-short toast at
        // once, without a server call. Typing "68" then makes "2468".
        typeOnKeyboard(pin, "249");
        pin.findViewById(IdRes.button_delete).performClick();
        pin.findViewById(IdRes.button_enter).performClick();
        assertEquals(string(R.string.please_enter_valid_pin), ShadowToast.getTextOfLatestToast());
        typeOnKeyboard(pin, "68");

        waitFor(pin::isFinishing);
        // A recharge caller gets RESULT_OK and a Status extra of true rather than a new screen.
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertTrue(shadowOf(pin).getResultIntent().getBooleanExtra("Status", false));
    }

    @Test
    public void fingerprintPromptUnlocksLikeTheRightPin() {
        // Reporting success makes the activity raise the biometric prompt as it opens, which the
        // shadow then completes.
        biometrics(BiometricManager.BIOMETRIC_SUCCESS);
        EnterPIN pin = open("isLogin");

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();

        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void withoutBiometricHardwareTheFingerprintOptionIsHidden() {
        biometrics(BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE);

        EnterPIN pin = open("isLogin");

        assertEquals(View.GONE, pin.findViewById(R.id.tvLoginUsingFingerprint).getVisibility());
    }

    @Test
    public void withoutEnrolledFingerprintsRegisterOpensEnrolment() {
        biometrics(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        open("isLogin");

        // With no fingerprints enrolled, the latest dialog offers enrolment, and its positive
        // button opens the system enrolment settings.
        ShadowDialog.getLatestDialog().findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();

        assertEquals(Settings.ACTION_BIOMETRIC_ENROLL, nextStarted().getAction());
    }

    /** The device's answer to canAuthenticate: 0 (success), or an error code the shadow answers instead. */
    static void biometrics(int answer) {
        ShadowBiometricManager shadow = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        shadow.setCanAuthenticate(true);
        shadow.setAuthenticatorType(answer);
    }
}
