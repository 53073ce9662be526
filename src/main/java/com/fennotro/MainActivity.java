/*
 * Launch screen that chooses between auto login and the login screen. onCreate calls
 * AppUtils.subscribeToTopic, records whether the activity was opened from a notification, and runs
 * checkConnectivityAndStart, which sets up Firebase Remote Config, schedules a background fetch,
 * and either shows a blocking dialog when "turn_app_off" is true or continues to
 * proceedToLoginOrHome. With saved credentials it fetches the public IP, and onPublicIp posts the
 * credentials to the auto-login URL, with currentRequest marking that reply for onResult. A
 * rejected auto login clears the saved credentials and opens LoginActivity; a failed request
 * offers a retry dialog.
 */
package com.fennotro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.CustomerInfoResponseListener;
import com.fennotro.data.PublicIpListener;
import com.fennotro.data.RemoteConfigFetcherWorker;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.ServerRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements PublicIpListener, ResultCallback {
    /**
     * Initial value of currentRequest; it does not match autoLoginRequest, so onResult does
     * nothing before onPublicIp runs.
     */
    public static final int NO_STATE = 0;

    /**
     * Passed to PinGateLauncher after a successful auto login.
     */
    public Boolean isFromNotification = false;
    public Integer currentRequest = NO_STATE;
    public final Integer autoLoginRequest = 1;

    @Override
    public final void onPublicIp(String ip) {
        SharedPreferences sharedPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);
        // Missing keys default to empty strings; the values are decrypted and then encrypted again
        // for the request.
        String username = sharedPreferences.getString("username", "");
        String password = sharedPreferences.getString("password", "");
        username = AppUtils.decrypt(username);
        password = AppUtils.decrypt(password);

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppUtils.encrypt(username));
        params.put("password", AppUtils.encrypt(password));
        params.put("ip", AppUtils.encrypt(ip));
        // Location is sent as encrypted empty strings here, unlike LoginActivity, which sends its
        // stored coordinates.
        params.put("latitude", AppUtils.encrypt(""));
        params.put("longitude", AppUtils.encrypt(""));
        params.put("device_name", AppUtils.encrypt(Build.MODEL));

        // Set before sending so onResult recognises the reply.
        currentRequest = autoLoginRequest;
        new ServerRequest(this, this, ApiConstants.AUTO_LOGIN_URL, params, this, false).send();
    }

    @Override
    public final void onResult(String result, boolean error) {
        if (!error) {
            if (currentRequest.compareTo(autoLoginRequest) == 0) {
                // Auto Login
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject responseObject = jsonObject.getJSONObject("data");
                        AppUtils.customerId = responseObject.getString("customer_id");
                        new PinGateLauncher(false, isFromNotification).launch(this, this);
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                        // Clearing all of "login_pref" removes username and password, so
                        // LoginActivity does not find them and close itself at once.
                        getSharedPreferences("login_pref", MODE_PRIVATE).edit().clear().commit();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is routed to the error branch; currentRequest still equals
                    // autoLoginRequest there, so the user gets the retry dialog.
                    onResult("", true);
                }
            }
        } else if (currentRequest.compareTo(autoLoginRequest) == 0) {
            // Auto login failed: offer to try again
            new MaterialDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.error), dev.shreyaspatil.MaterialDialog.model.TextAlignment.CENTER)
                    .setMessage(getResources().getString(R.string.error_msg), dev.shreyaspatil.MaterialDialog.model.TextAlignment.CENTER)
                    .setPositiveButton(getResources().getString(R.string.retry), R.drawable.ic_baseline_replay_24, new RetryClickListener(27, MainActivity.this))
                    .setCancelable(false).build().show();
        }
    }

    public static void scheduleRemoteConfigFetch(MainActivity activity) {
        // One-time work that runs only while a network connection is available.
        androidx.work.Constraints constraints = new androidx.work.Constraints.Builder().setRequiredNetworkType(androidx.work.NetworkType.CONNECTED).build();
        androidx.work.OneTimeWorkRequest.Builder workRequest = new androidx.work.OneTimeWorkRequest.Builder(RemoteConfigFetcherWorker.class);
        workRequest.setConstraints(constraints);
        androidx.work.WorkManager workManager = androidx.work.WorkManager.getInstance(activity);
        androidx.work.ExistingWorkPolicy existingPolicy = androidx.work.ExistingWorkPolicy.KEEP;
        // With KEEP, if unfinished work under this unique name already exists the new request is
        // dropped, so repeated launches do not queue duplicate fetches.
        androidx.work.WorkContinuation remoteConfigRequest = workManager.beginUniqueWork("RemoteConfigFetcherWorker", existingPolicy, Collections.singletonList(workRequest.build()));
        remoteConfigRequest.enqueue();
    }

    public final void proceedToLoginOrHome(){
        SharedPreferences sharedPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);
        // Both keys must be present; either one alone goes to the login screen.
        if (sharedPreferences.contains("username") && sharedPreferences.contains("password")) {
            // Auto login
            CustomerInfoResponseListener customerInfoResponseListener = new CustomerInfoResponseListener(this, this, this);
            customerInfoResponseListener.fetchPublicIp();

        } else {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            // finish removes this screen so back does not return to it.
            finish();
        }
    }

    public final void checkConnectivityAndStart() {
        if (AppUtils.isNetworkAvailable(this)) {

            try {
                FirebaseApp.initializeApp(this);
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();
                // A minimum fetch interval of zero lets every fetch reach the server instead of
                // reusing a cached result.
                settings.setMinimumFetchIntervalInSeconds(0L);

                FirebaseRemoteConfigSettings remoteConfigSettings = settings.build();
                remoteConfig.setConfigSettingsAsync(remoteConfigSettings);

                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
                scheduleRemoteConfigFetch(this);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Read right after scheduling the fetch, so it reflects values already active or the
            // defaults, not the fetch just queued; it stays false if the read throws.
            Boolean appTurnedOff = false;
            try {
                appTurnedOff = FirebaseRemoteConfig.getInstance().getBoolean("turn_app_off");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // No buttons are added here and the dialog cannot be cancelled, so
            // proceedToLoginOrHome is not reached while the flag is on.
            if (appTurnedOff) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.system_down_view, null);
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setCancelable(false);

                final Dialog alertDialog = alertDialogBuilder.create();
                // A transparent window background leaves only the inflated layout visible.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                try {
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                proceedToLoginOrHome();
            }
        } else {
            String title = getResources().getString(R.string.no_internet);
            dev.shreyaspatil.MaterialDialog.model.TextAlignment alignment = dev.shreyaspatil.MaterialDialog.model.TextAlignment.CENTER;
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.setTitle(title, alignment);

            String message = getResources().getString(R.string.no_internet_msg);
            dialogBuilder.setMessage(message, alignment);

            // Both buttons use the same code value and this activity; what they do is decided
            // inside the listener classes.
            dialogBuilder.setPositiveButton(getResources().getString(R.string.retry), R.drawable.ic_baseline_replay_24, new RetryClickListener(27, MainActivity.this));
            dialogBuilder.setNegativeButton(getResources().getString(R.string.go_to_settings), R.drawable.ic_baseline_settings_24, new NetworkFailureListener(27, MainActivity.this));

            MaterialDialog dialog = dialogBuilder.build();
            dialog.show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 continues only on RESULT_OK, while code 101 reruns the connectivity check
        // whatever the result code.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                proceedToLoginOrHome();
            }
        } else if (requestCode == 101) {
            checkConnectivityAndStart();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppUtils.subscribeToTopic("all");

        Intent intent = getIntent();
        // Without the extra, the field stays false.
        if (intent.hasExtra("IsNotification")) {
            isFromNotification = intent.getBooleanExtra("IsNotification", false);
        }

        checkConnectivityAndStart();
    }
}
