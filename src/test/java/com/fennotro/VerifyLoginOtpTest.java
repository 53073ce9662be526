/*
 * Exercises VerifyLoginOtp against the OTP handed in through its intent. Short or wrong entries
 * are refused and no result is set. After the resend countdown, a new OTP from the server replaces
 * the old one.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mukeshsolanki.OtpView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyLoginOtpTest extends SignInTestBase {

    /**
     * The OTP extra is the code the screen accepts until a resend replaces it.
     */
    static VerifyLoginOtp open(String otp) {
        Intent intent = new Intent().putExtra("MobileNumber", MOBILE).putExtra("OTP", otp);
        return Robolectric.buildActivity(VerifyLoginOtp.class, intent).setup().get();
    }

    @Test
    public void wrongOrShortOtpIsRefused() {
        VerifyLoginOtp verify = open("482913");
        OtpView otp = verify.findViewById(R.id.otp_view);

        // Three digits are refused with a toast, while a full-length wrong code sets an error on
        // the field. In both cases the activity stays open and the result stays RESULT_CANCELED.
        otp.setText("123");
        verify.onVerifyClick(null);
        assertEquals(string(R.string.please_enter_valid_otp), ShadowToast.getTextOfLatestToast());
        otp.setText("482914");
        verify.onVerifyClick(null);
        assertEquals(string(R.string.please_enter_valid_otp), otp.getError().toString());

        assertFalse(verify.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(verify).getResultCode());
    }

    @Test
    public void afterTheCountdownResendBringsANewOtpAndOnlyThatOneIsAccepted() throws Exception {
        server.addCustomer(MOBILE, "Asha", "Rao", "asha@example.com");
        VerifyLoginOtp verify = open("482913");
        View resend = verify.findViewById(R.id.tvResendOTP);
        assertEquals(View.GONE, resend.getVisibility());

        // Advancing the main looper's clock by 61 seconds runs out the countdown, which hides the
        // countdown layout and shows the resend link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals(View.GONE, verify.findViewById(R.id.resend_layout).getVisibility());
        resend.performClick();
        assertEquals("OTP sent again to " + MOBILE, toastWhenShown());
        String fresh = server.lastOtp(MOBILE);
        assertNotEquals("482913", fresh);
        assertEquals(View.GONE, resend.getVisibility());

        // After the resend the original OTP is refused and keeps the screen open; only the freshly
        // issued one sets RESULT_OK.
        type(verify, R.id.otp_view, "482913");
        verify.findViewById(R.id.btnVerify).performClick();
        assertFalse(verify.isFinishing());
        type(verify, R.id.otp_view, fresh);
        verify.findViewById(R.id.btnVerify).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }
}
