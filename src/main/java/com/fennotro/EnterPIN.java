/*
 * Takes a four-digit PIN through an in-app keyboard, or offers biometric login, and sends the PIN
 * to the server to be checked. onCreate binds the keyboard to the PIN field, runs the biometric
 * check at once, and reads the intent extras that decide where a successful check leads. A
 * completed PIN field triggers validatePinAndSubmit, which encrypts and posts the PIN; onResult
 * then acts only once a PIN has been sent, and calls navigateAfterLogin on status "1". The login
 * flag opens the home screen, the recharge flag returns a result to the caller, and with neither
 * flag set the screen just closes.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.mukeshsolanki.OtpView;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.ServerRequest;
import com.fennotro.home.MobileRecharge3;
import com.fennotro.home.ServiceConfirm;
import com.fennotro.views.InAppKeyboard;
import com.fennotro.views.KeyboardSubmitListener;

import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;

public class EnterPIN extends AppCompatActivity implements KeyboardSubmitListener, ResultCallback {

    public OtpView otpView;
    public InAppKeyboard keyboard;
    public TextView fingerprintLoginText;
    public com.airbnb.lottie.network.e biometricPrompt;

    public Boolean isLogin;
    /**
     * The chained assignment sets both flags to false; without it isLogin would stay null, and
     * unboxing it in navigateAfterLogin would throw.
     */
    public Boolean isRecharge = isLogin = false;

    public static final int STATE_IDLE = 0;
    /**
     * Starts at 0 and becomes pendingState only when a PIN is sent, so onResult skips any reply
     * that arrives before a submission.
     */
    public Integer requestState = 0;
    public final Integer pendingState = 1;
    public String serviceId = "";
    public Executor executor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);

        otpView = findViewById(R.id.otp_view);
        keyboard = findViewById(R.id.keyboard);
        fingerprintLoginText = findViewById(R.id.tvLoginUsingFingerprint);

        // Returning true consumes every touch on the PIN field, so digits are entered through the
        // InAppKeyboard bound by the input connection below.
        otpView.setOnTouchListener((v, event) -> true);
        // The keyboard writes digits into the PIN field through this connection and reports submit
        // back to this activity.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        // Shown first; checkBiometricSupport hides it again when the device has no usable
        // biometric hardware.
        fingerprintLoginText.setVisibility(View.VISIBLE);
        checkBiometricSupport();

        Intent intent = getIntent();
        // The isLogin extra wins: when it is present, isRecharge is not read even if the caller
        // also set it. With both extras missing, both flags stay false.
        if (intent.hasExtra("isLogin")) {
            isLogin = intent.getBooleanExtra("isLogin", false);
        } else if (intent.hasExtra("isRecharge")) {
            isRecharge = intent.getBooleanExtra("isRecharge", false);
        }

        if (intent.hasExtra("service_id")) {
            serviceId = intent.getStringExtra("service_id");
        }

        // Runs when the OTP view reports it is filled, so the PIN is submitted without a separate
        // button press.
        otpView.setOtpCompletionListener(otp -> validatePinAndSubmit());
    }

    // METHOD TO CHECK DEVICE HAVE FINGERPRINT SENSOR OR NOT
    public final void checkBiometricSupport() {
        try {
            BiometricManager biometricManager = BiometricManager.from(this);
            // Called from onCreate and onFingerprintLoginClick. Success opens the prompt at once,
            // missing or unavailable hardware hides the fingerprint text, and no enrolled
            // biometrics opens a dialog. Any other status falls through with no change.
            switch (biometricManager.canAuthenticate()) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                    authenticateWithBiometric();
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    Log.e("MY_APP_TAG", "No biometric features available on this device.");
                    fingerprintLoginText.setVisibility(View.GONE);
                    break;
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                    Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                    fingerprintLoginText.setVisibility(View.GONE);
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                    // label is reused for each text; every value is read by its builder call
                    // before being reassigned.
                    String label = getResources().getString(Strings.app_name);
                    dev.shreyaspatil.MaterialDialog.model.TextAlignment alignment = dev.shreyaspatil.MaterialDialog.model.TextAlignment.CENTER;

                    MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(EnterPIN.this);
                    mBuilder.setTitle(label, alignment);
                    label = getResources().getString(Strings.fingerprint_message);
                    mBuilder.setMessage(label, alignment);

                    label = getResources().getString(Strings.register);
                    int registerIcon = DrawableRes.ic_baseline_add_task_24;
                    com.airbnb.lottie.network.e registerAction = new com.airbnb.lottie.network.e(26, this);
                    mBuilder.setPositiveButton(label, registerIcon, registerAction);

                    label = getResources().getString(Strings.no);
                    int noIcon = DrawableRes.ic_baseline_close_24;

                    HttpBytesUtil noAction = new HttpBytesUtil(8);
                    mBuilder.setNegativeButton(label, noIcon, noAction);

                    mBuilder.build().show();
                    break;
            }
        } catch (Exception e) {
            // Failures are only printed, so the PIN keyboard stays usable whatever goes wrong
            // here.
            e.printStackTrace();
        }
    }

    /**
     * Reruns the support check, which opens the biometric prompt again whenever biometrics are
     * available.
     */
    public void onFingerprintLoginClick(View view) {
        try {
            checkBiometricSupport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // METHOD TO AUTHENTICATE FINGERPRINT TO LOGIN
    public final void authenticateWithBiometric() {
        try {
            // From API 28 the context's main executor is used; older versions post through a
            // Handler on the main looper, so in both cases the prompt callbacks run on the main
            // thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                executor = ContextCompat.getMainExecutor(EnterPIN.this);
            } else {
                Handler handler = new Handler(getMainLooper());
                executor = handler::post;
            }

            final EnterPinCallback callback = new EnterPinCallback(this);

            com.airbnb.lottie.network.e prompt = new com.airbnb.lottie.network.e(5, false);

            if (executor == null) {
                throw new IllegalArgumentException("Executor must not be null.");
            }
            prompt.b = new BiometricPrompt(this, executor, callback);

            biometricPrompt = prompt;

            BiometricPrompt.PromptInfo.Builder promptInfo = new BiometricPrompt.PromptInfo.Builder();

            String text = getResources().getString(Strings.login_using_fingerprint);
            promptInfo.setTitle(text);

            text = getResources().getString(Strings.login_using_your_fingerprint_registered_on_device);
            promptInfo.setSubtitle(text);

            text = getResources().getString(Strings.login_using_pin);
            // BiometricPrompt requires negative button text when device credentials are not
            // allowed, so building the prompt info would throw without it.
            promptInfo.setNegativeButtonText(text);

            // Any exception here, including the executor check above, is caught below and only
            // printed, so no prompt appears and PIN entry remains.
            biometricPrompt.authenticate(promptInfo.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // METHOD TO VALIDATE INPUT
    public final void validatePinAndSubmit() {
        Boolean valid = false;

        // Both checks use the trimmed text, and both failures show the same toast and refocus the
        // field. For example, "123" fails because its length is 3, not 4, while " 1234 " trims to
        // "1234" and passes.
        if (otpView.getText().toString().trim().equals("")) {
            AppUtils.showToast(EnterPIN.this, getResources().getString(Strings.please_enter_valid_pin));
            otpView.requestFocus();
            valid = false;
        } else if (otpView.getText().toString().trim().length() != 4) {
            valid = false;
            AppUtils.showToast(EnterPIN.this, getResources().getString(Strings.please_enter_valid_pin));
            otpView.requestFocus();
        } else {
            valid = true;
        }

        if (valid) {
            // Marks the request as pending before sending, so that onResult accepts its reply.
            requestState = pendingState;
            HashMap<String, String> params = new HashMap<>();
            // Only the encrypted form of the trimmed PIN goes into the "pin" parameter.
            params.put("pin", AppUtils.encrypt(otpView.getText().toString().trim()));

            // The reply arrives through onResult, because this activity is passed as the
            // ResultCallback.
            new ServerRequest(this, EnterPIN.this, ApiConstants.VERIFY_PIN, params, EnterPIN.this, true).send();
        }
    }

    // METHOD TO REDIRECT ON APPROPRIATE ACTIVITY AFTER LOGIN
    public final void navigateAfterLogin() {
        // isLogin is checked first, so a login run never returns a result. onCreate sets at most
        // one flag from the extras.
        if (isLogin) {
            startActivity(new Intent(EnterPIN.this, HomeActivity.class));
            finish();
        } else if (isRecharge) {
            Intent returnIntent;

            // The result intent names MobileRecharge3 when matchesInteger(1, serviceId) holds, and
            // ServiceConfirm otherwise. Either way it carries Status=true with RESULT_OK back to
            // the activity that started this one.
            if (PayUParamsBuilder.matchesInteger(1, serviceId)) {
                returnIntent = new Intent(EnterPIN.this, MobileRecharge3.class);
            } else {
                returnIntent = new Intent(EnterPIN.this, ServiceConfirm.class);
            }

            returnIntent.putExtra("Status", true);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            // No result is set here, so the caller receives Android's default canceled result.
            finish();
        }
    }

    // METHOD TO RECEIVE RESPONSE FROM SERVER
    @Override
    public final void onResult(String result, boolean error) {
        // Failed requests are ignored. A status of "1" means success; any other value shows the
        // server's message. Bad JSON or a missing key is only logged, leaving the user on this
        // screen.
        if (!error) {
            // Compares the Integer values, so replies received while the state is still 0 are
            // skipped.
            if (requestState.compareTo(pendingState) == 0) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equals("1")) {
                        navigateAfterLogin();
                    } else {
                        AppUtils.showToast(EnterPIN.this, json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
