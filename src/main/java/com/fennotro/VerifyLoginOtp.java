/*
 * OTP check screen that gets the mobile number and the expected code as the "MobileNumber" and
 * "OTP" intent extras. It compares what the user types with that code locally and never sends the
 * typed code to a server. A resend asks resendOtpUrl for a new code, replaces expectedOtp with it
 * and restarts a 60-second OtpCountDownTimer. On a match, an existing user returns RESULT_OK to
 * the caller, while a new user is sent to Registration, whose customer_id and password are then
 * passed back to this screen's caller.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mukeshsolanki.OtpView;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.ServerRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyLoginOtp extends AppCompatActivity implements ResultCallback {

    public TextView mobileNumberView;
    /**
     * expectedOtp starts empty and is set only when both extras are present, or later by a
     * successful resend.
     */
    public String mobileNumber = "", expectedOtp = "";
    public Boolean isNewUser = false;
    public OtpView otpInput;
    public TextView resendView;
    public TextView countdownView;
    /**
     * 60000 ms, which is the 60 seconds shown by the initial "60" in the countdown view.
     */
    public final Long timeoutMillis = 60000L;
    public LinearLayout resendLayout;
    public OtpCountDownTimer otpCountDownTimer;
    public enum TimerState {
        STARTED,
        STOPPED
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login_otp);

        Button verifyOTP = findViewById(R.id.btnVerify);
        mobileNumberView = findViewById(R.id.tvNumber);
        otpInput = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendView = findViewById(R.id.tvResendOTP);
        countdownView = findViewById(R.id.count);

        Intent intent = getIntent();
        // Both extras must be present; with either one missing, the number and code stay empty and
        // isNewUser keeps false.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OTP")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            expectedOtp = intent.getStringExtra("OTP");
            mobileNumberView.setText(mobileNumber);
            if(intent.hasExtra("isNewUserOTPRegistration")) {
                isNewUser = intent.getBooleanExtra("isNewUserOTPRegistration", false);
            }
        }

        countdownView.setText("60");
        startTimer();
    }

    public void onResendCodeClick(View view){
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", AppUtils.encrypt(mobileNumber));

        ServerRequest request = new ServerRequest(VerifyLoginOtp.this, this, ApiConstants.resendOtpUrl, params, this, true);
        request.send();
    }

    /**
     * Handles only resend replies. On status "1" it reads the new code from the top-level "otp"
     * key, so the old code stops matching, and restarts the countdown.
     */
    @Override
    public void onResult(String result, boolean isError) {
        try {
            if (!isError) {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if(status.equals("1")) {
                    expectedOtp = jsonObject.getString("otp");
                    AppUtils.showToast(this, message);
                    startTimer();
                } else {
                    AppUtils.showToast(this, message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any running timer before creating a new one, so repeated resends never leave two
     * countdowns updating the view.
     */
    public void startTimer() {
        resendView.setVisibility(View.GONE);
        TimerState timerState = TimerState.STARTED;
        resendLayout.setVisibility(View.VISIBLE);
        if (otpCountDownTimer != null) otpCountDownTimer.cancel();
        otpCountDownTimer = new OtpCountDownTimer(this, timeoutMillis);
        otpCountDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // startTimer runs in onCreate, so the timer exists here; cancelling it stops ticks from
        // reaching a destroyed activity.
        otpCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * An empty entry and an entry whose length is not 6 both show the same toast. Only a
     * 6-character entry is compared with expectedOtp, and a mismatch sets an error on the field
     * instead.
     */
    public void onVerifyClick(View view) {
        Boolean cancel = false;
        if(otpInput.getText().toString().trim().equals("")) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpInput.requestFocus();
        } else if(otpInput.getText().toString().trim().length() != 6) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpInput.requestFocus();
        }
        if(!cancel) {
            if(!otpInput.getText().toString().trim().equals(expectedOtp)) {
                otpInput.setError(getResources().getString(R.string.please_enter_valid_otp));
                otpInput.requestFocus();
            } else {
                if (isNewUser) {
                    Intent intent = new Intent(VerifyLoginOtp.this, Registration.class);
                    intent.putExtra("MobileNumber", mobileNumber);
                    // Registration returns its result under 9999, which onActivityResult below
                    // matches.
                    startActivityForResult(intent, 9999);
                } else {
                    // An existing user's success result carries no extras; the class in the intent
                    // does not affect where the result is delivered.
                    setResult(RESULT_OK, new Intent(this, LoginActivity.class));
                    finish();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed registration (not RESULT_OK, or null data) keeps this screen open
        // so the user can try again.
        if(requestCode == 9999 && resultCode == RESULT_OK && data != null) {
            String customerID = data.getStringExtra("customer_id");
            String password = data.getStringExtra("password");

            Intent i = new Intent(VerifyLoginOtp.this, LoginActivity.class);
            i.putExtra("customer_id", customerID);
            i.putExtra("password", password);
            setResult(RESULT_OK, i);
            finish();
        }
    }
}
