/*
 * Runs a phone-number login: the typed number is validated, sent to a check-user endpoint, and the
 * reply picks either a login or a registration request, each ending on an OTP screen. requestStep
 * records which request is pending, so the single onResult callback can tell check-user, login and
 * register responses apart; it must be set before each ServerRequest is sent. Location permission
 * and device settings are requested on create, and latitude and longitude go out with the login
 * request. When the OTP screen returns RESULT_OK, completeLogin stores the encrypted credentials
 * in "login_pref" and launches PinGateLauncher.
 */
package com.fennotro;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.CustomerInfoResponseListener;
import com.fennotro.data.PublicIpListener;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements ResultCallback, PublicIpListener {
    /**
     * Initial value of requestStep; it matches none of the three step constants, so onResult
     * ignores any response that arrives while it is set.
     */
    public static final int NO_STATE = 0;

    public EditText mobileNumberInput;
    /**
     * Filled from the login response and read again when request 4475 returns, since the OTP
     * screen sits between the two.
     */
    public String customerId = "", password = "";
    /**
     * Compared with compareTo, so the Integer values decide the branch rather than object
     * identity.
     */
    public Integer requestStep = NO_STATE;
    public final Integer stepLogin = 1, stepCheckUser = 2, stepRegister = 3;

    public FusedLocationProviderClient locationClient;
    public LocationResultCallback locationCallback;
    /**
     * Sent as strings with the login request, for example "0.0" when nothing has assigned a
     * location yet.
     */
    public Double latitude = 0.0, longitude = 0.0;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to recognise
     * the answer.
     */
    public final Integer locationPermissionRequest = 101;

    @Override
    public final void onResult(String result, boolean error) {
        // When error is true no branch runs here, so a failed request shows nothing on this
        // screen.
        if(!error) {
            if (requestStep.compareTo(stepCheckUser) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Status "1" leads to login: this activity is passed as the listener, and
                    // onPublicIp is where the login request is built once the IP is known.
                    if (status.equals("1")) {
                        new CustomerInfoResponseListener(this, this, this).fetchPublicIp();
                    } else if (status.equals("2")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("mobile", AppUtils.encrypt(mobileNumberInput.getText().toString().trim()));
                        requestStep = stepRegister;
                        new ServerRequest(this, this, ApiConstants.REGISTER_USER_URL, params, this, true).send();
                    } else {
                        // Any other status shows the server's message; a missing "message" key
                        // throws and is caught below.
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key ends here with only a stack trace, leaving
                    // requestStep unchanged.
                    e.printStackTrace();
                }
            } else if (requestStep.compareTo(stepLogin) == 0) {
                // Login response
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        customerId = jsonObject.getString("customer_id");
                        String otp = jsonObject.getString("otp");
                        // The password arrives encrypted and is kept decrypted in the field;
                        // completeLogin encrypts it again before storing it.
                        password = AppUtils.decrypt(jsonObject.getString("password"));

                        Intent intent = new Intent(LoginActivity.this, VerifyLoginOtp.class);
                        intent.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                        intent.putExtra("OTP", otp);
                        // Request code 4475 makes onActivityResult call completeLogin with the
                        // fields saved above.
                        startActivityForResult(intent, 4475);
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestStep.compareTo(stepRegister) == 0) {
                // Registration (OTP) response
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        String otp = jsonObject.getString("otp");

                        Intent intent = new Intent(LoginActivity.this, VerifyLoginOtp.class);
                        intent.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                        intent.putExtra("OTP", otp);
                        // Flags the OTP screen as a new-user registration; request code 9999 makes
                        // onActivityResult take customer_id and password from the returned intent
                        // instead of the fields.
                        intent.putExtra("isNewUserOTPRegistration", true);
                        startActivityForResult(intent, 9999);
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onPublicIp(String ip) {
        HashMap<String, String> params = new HashMap<>();
        // Every value is encrypted before sending; the number is trimmed the same way as in
        // onContinueClick.
        params.put("mobile_number", AppUtils.encrypt(mobileNumberInput.getText().toString().trim()));
        params.put("ip", AppUtils.encrypt(ip));
        params.put("latitude", AppUtils.encrypt(latitude.toString()));
        params.put("longitude", AppUtils.encrypt(longitude.toString()));
        params.put("device_name", AppUtils.encrypt(Build.MODEL));

        // Set before sending so the reply is routed to the login branch of onResult.
        requestStep = stepLogin;
        new ServerRequest(this, this, ApiConstants.LOGIN_URL, params, this, true).send();
    }

    public final void checkLocationPermission() {
        // If permission is already granted, updates start at once; otherwise the user's answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequest);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequest);
            }
        } else {
            startLocationUpdates();
        }
    }

    public final void startLocationUpdates() {
        // Client and callback are kept in fields so other code can use them after this method
        // returns.
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationResultCallback(this, 1);
        // High-accuracy request with an interval of 5000 milliseconds.
        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000).build();

        ArrayList<LocationRequest> locationRequests = new ArrayList<>();
        locationRequests.add(locationRequest);

        // The settings check asks whether the device settings satisfy this one request before any
        // updates are requested.
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();

        Task<LocationSettingsResponse> settingsTask = settingsClient.checkLocationSettings(settingsRequest);

        // Listeners bound to this activity are removed when it stops; on success the listener
        // receives the same locationRequest.
        settingsTask.addOnSuccessListener(this, new LoginLocationSettingsListener(this, locationRequest));
        settingsTask.addOnFailureListener(this, new com.airbnb.lottie.network.e(28, this));
    }

    public final void completeLogin(String customerId, String username, String password) {
        // Sets the shared customer id before PinGateLauncher runs.
        AppUtils.customerId = customerId;

        AppUtils.showToast(this, getResources().getString(R.string.login_successful));

        // Save username and password in preference
        SharedPreferences sharedPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", AppUtils.encrypt(username));
        editor.putString("password", AppUtils.encrypt(password));
        // commit writes synchronously, so the keys MainActivity checks for auto login exist before
        // the next screen starts.
        editor.commit();

        new PinGateLauncher(true, false).launch(this, this);
    }

    public final void showLocationSettingsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so the enable-location button is the only way to dismiss it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.please_enable_location);
        alertDialogBuilder.setMessage(R.string.location_is_required_for_login_into_app);
        EnableLocationClickListener enableLocationListener = new EnableLocationClickListener(3, this);
        alertDialogBuilder.setPositiveButton(R.string.enable_location, enableLocationListener);
        Dialog dialog = alertDialogBuilder.create();

        // An exception from show is only logged, and the user stays on the login screen.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobileNumberInput = findViewById(R.id.txtLoginID);
        Button btnContinue = findViewById(R.id.btnContinue);

        // Runs before the saved-login check, so the permission prompt can appear even when the
        // activity then finishes.
        checkLocationPermission();

        SharedPreferences sharedPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);
        // Both keys present means completeLogin ran earlier, so this screen closes itself.
        if (sharedPreferences.contains("username") && sharedPreferences.contains("password")) {
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is handled as the location-settings answer; result codes other than OK and
        // CANCELED are ignored.
        if (requestCode == 100) {
            switch (resultCode) {
                case RESULT_OK:
                    // All required changes were successfully made
                    startLocationUpdates();
                    break;
                case RESULT_CANCELED:
                    // The user was asked to change settings, but chose not to
                    showLocationSettingsDialog();
                    break;
            }
        } else if (requestCode == 4475) {
            if (resultCode == RESULT_OK) {
                // The username saved is the typed number, trimmed.
                completeLogin(customerId, mobileNumberInput.getText().toString().trim(), password);
            }
        } else if (requestCode == 9999) {
            if (resultCode == RESULT_OK) {
                // A missing result intent skips the login without any message.
                if (data != null) {
                    customerId = data.getStringExtra("customer_id");
                    password = data.getStringExtra("password");

                    completeLogin(customerId, mobileNumberInput.getText().toString().trim(), password);
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationPermissionRequest) {
            // If request is cancelled, the result arrays are empty.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startLocationUpdates();
            } else {
                showLocationSettingsDialog();
            }
        }
    }

    public void onContinueClick(View view) {
        // Stays false unless every check below passes, so no request is sent for invalid input.
        Boolean mobileNumberValidated = false;

        if (mobileNumberInput.getText().toString().trim().equals("")) {
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (mobileNumberInput.getText().toString().trim().length() != 10) {
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileNumberInput.requestFocus();
        } else {
            String mobileNumber = mobileNumberInput.getText().toString().trim();
            // The length is already 10 and the pattern spans 10 characters, so find acts as a full
            // match: "9876543210" passes, "5876543210" fails on its first digit.
            String regex = "[6-9][0-9]{9}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(mobileNumber);
            if (matcher.find())
                mobileNumberValidated = true;
            else {
                mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                mobileNumberInput.requestFocus();
            }
        }

        if (mobileNumberValidated) {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", AppUtils.encrypt(mobileNumberInput.getText().toString().trim()));
            // Set before sending so the reply reaches the check-user branch.
            requestStep = stepCheckUser;

            new ServerRequest(this, this, ApiConstants.CHECK_USER_URL, params, this, true).send();
        }
    }
}
