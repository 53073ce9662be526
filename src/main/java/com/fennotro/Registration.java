/*
 * Sign-up screen for a new customer whose mobile number arrives as the "MobileNumber" extra. It
 * validates the name and email fields and posts them, each passed through AppUtils.encrypt, with
 * the mobile number and a fixed customer type to signUpUrl. On success, onResult returns
 * customer_id and the decrypted password to the calling activity through setResult and finishes.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.ServerRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class Registration extends AppCompatActivity implements ResultCallback {

    /**
     * Stays empty when the launching intent has no "MobileNumber" extra, and is sent as it is in
     * that case.
     */
    public String mobileNumber = "";
    /**
     * Uses NONE, which is declared below; as a static constant it is already set when this
     * instance field is initialised.
     */
    public Integer pendingRequest = NONE;
    private static final int NONE = 0;
    public final Integer REQUEST_SIGN_UP = 1;
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText emailInput;
    public EditText referCodeInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Button signUp = findViewById(R.id.btnSignUp);
        TextView termsView = findViewById(R.id.tvTerms);
        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        emailInput = findViewById(R.id.txtEmailID);
        referCodeInput = findViewById(R.id.txtReferCode);

        // Index 6 selects which page OpenClickListener opens for the terms text.
        termsView.setOnClickListener(new OpenClickListener(6, this));

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
        }
    }

    /**
     * Checks first name, last name, then email presence and format with Patterns.EMAIL_ADDRESS.
     * Only the first failing field gets an error and focus. The refer code is optional and is sent
     * trimmed even when blank.
     */
    public void onSignUpClick(View view) {
        Boolean cancel = false;

        if (firstNameInput.getText().toString().trim().equals("")) {
            cancel = true;
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            firstNameInput.requestFocus();
        } else if (lastNameInput.getText().toString().trim().equals("")) {
            cancel = true;
            lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
            lastNameInput.requestFocus();
        } else if (emailInput.getText().toString().trim().equals("")) {
            cancel = true;
            emailInput.setError(getResources().getString(R.string.please_enter_email_id));
            emailInput.requestFocus();
        } else if (!emailInput.getText().toString().trim().equals("") && !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
            cancel = true;
            emailInput.setError(getResources().getString(R.string.please_enter_valid_email_id));
            emailInput.requestFocus();
        }

        if (!cancel) {
            HashMap<String, String> params = new HashMap<>();
            params.put("first_name", AppUtils.encrypt(firstNameInput.getText().toString().trim()));
            params.put("last_name", AppUtils.encrypt(lastNameInput.getText().toString().trim()));
            params.put("email", AppUtils.encrypt(emailInput.getText().toString().trim()));
            params.put("refer_code", AppUtils.encrypt(referCodeInput.getText().toString().trim()));
            params.put("mobile", AppUtils.encrypt(mobileNumber));
            // The customer type is the fixed value 6 turned into the string "6" before encrypting.
            params.put("customer_type", AppUtils.encrypt(String.valueOf(6)));

            pendingRequest = REQUEST_SIGN_UP;

            ServerRequest request = new ServerRequest(Registration.this, this, ApiConstants.signUpUrl, params, this, true);
            request.send();
        }
    }

    @Override
    public void onResult(String result, boolean isError) {
        try {
            if (!isError) {
                // Only the sign-up reply is handled; isError replies and JSON failures are
                // dropped, the latter after printing the trace.
                if (pendingRequest.compareTo(REQUEST_SIGN_UP) == 0) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);
                        JSONObject data = jsonObject.getJSONObject("data");

                        String customerID = data.getString("customer_id");
                        // The password arrives encrypted and is decrypted before being passed on
                        // to the caller.
                        String password = AppUtils.decrypt(data.getString("password"));

                        // The target class in this result intent plays no part in delivery; the
                        // caller reads only the two extras, which VerifyLoginOtp handles under
                        // request code 9999.
                        Intent i = new Intent(Registration.this, VerifyLoginOtp.class);
                        i.putExtra("customer_id", customerID);
                        i.putExtra("password", password);
                        setResult(RESULT_OK, i);
                        finish();

                    } else {
                        AppUtils.showToast(this, message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
