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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.B;
import androidx.appcompat.widget.F1;
import androidx.work.impl.A;

import com.google.android.gms.internal.measurement.S1;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.CustomerInfoResponseListener;
import com.fennotro.data.ErrorListener;
import com.fennotro.data.RemoteConfigFetcherWorker;
import com.fennotro.data.ResultCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements ErrorListener, ResultCallback {
    public static final int NO_STATE = 0;

    public Boolean isFromNotification = false;
    public Integer currentRequest = NO_STATE;
    public final Integer autoLoginRequest = 1;

    @Override
    public final void onError(String ip) {
        SharedPreferences sharedPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);
        String username = sharedPreferences.getString("username", "");
        String password = sharedPreferences.getString("password", "");
        username = AppUtils.decrypt(username);
        password = AppUtils.decrypt(password);

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppUtils.encrypt(username));
        params.put("password", AppUtils.encrypt(password));
        params.put("ip", AppUtils.encrypt(ip));
        params.put("latitude", AppUtils.encrypt(""));
        params.put("longitude", AppUtils.encrypt(""));
        params.put("device_name", AppUtils.encrypt(Build.MODEL));

        currentRequest = autoLoginRequest;
        new F1(this, this, ApiConstants.AUTO_LOGIN_URL, params, this, false).d();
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
                        AppUtils.authToken = responseObject.getString("customer_id");
                        new com.google.firebase.messaging.o(false, isFromNotification).e(this, this);
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void scheduleRemoteConfigFetch(MainActivity activity) {
        androidx.work.e constraints = new androidx.work.e(new androidx.work.impl.utils.e(null), androidx.work.NetworkType.CONNECTED, false, false, false, false, -1L, -1L, kotlin.collections.i.W(new LinkedHashSet<>()));
        androidx.work.impl.model.m workRequest = new androidx.work.impl.model.m(RemoteConfigFetcherWorker.class);
        ((androidx.work.impl.model.o) workRequest.c_3).j_3 = constraints;
        androidx.work.impl.t workManager = androidx.work.impl.t.y(activity);
        androidx.work.n existingPolicy = androidx.work.n.KEEP;
        androidx.work.impl.p remoteConfigRequest = new androidx.work.impl.p(workManager, "RemoteConfigFetcherWorker", existingPolicy, Collections.singletonList(workRequest.i()));
        remoteConfigRequest.C();
    }

    public final void proceedToLoginOrHome(){
        SharedPreferences sharedPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);
        if (sharedPreferences.contains("username") && sharedPreferences.contains("password")) {
            // Auto login
            Activity activity = this;
            CustomerInfoResponseListener customerInfoResponseListener = new CustomerInfoResponseListener(this, activity, this);
            customerInfoResponseListener.fetchPublicIp();

        } else {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }
    }

    public final void checkConnectivityAndStart() {
        if (AppUtils.isNetworkAvailable(this)) {

            try {
                com.google.firebase.g.f(this);
                com.google.firebase.remoteconfig.c remoteConfig = com.google.firebase.remoteconfig.c.c();
                com.google.firebase.remoteconfig.i settings = new com.google.firebase.remoteconfig.i();
                settings.a = 0L;

                long minimumFetchIntervalInSeconds = settings.a;
                com.google.firebase.remoteconfig.i remoteConfigSettings = new com.google.firebase.remoteconfig.i();
                remoteConfigSettings.a = minimumFetchIntervalInSeconds;

                A applySettingsTask = new A(remoteConfig, 3, remoteConfigSettings);
                androidx.work.impl.model.f.g(remoteConfig.c, applySettingsTask);

                remoteConfig.e(R.xml.remote_config_defaults);
                scheduleRemoteConfigFetch(this);


            } catch (Exception e) {
                e.printStackTrace();
            }

            Boolean isTurnOFF = false;
            try {
                isTurnOFF = com.google.firebase.remoteconfig.c.c().b("turn_app_off");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isTurnOFF) {
                androidx.appcompat.app.j alertDialogBuilder = new androidx.appcompat.app.j(this);
                View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.system_down_view, null);
                androidx.appcompat.app.f alertParams = (androidx.appcompat.app.f) alertDialogBuilder.b;
                alertParams.o = dialogView;
                alertParams.k = false;

                final Dialog alertDialog = alertDialogBuilder.c();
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
            dev.shreyaspatil.MaterialDialog.model.a_2 titleStyle = dev.shreyaspatil.MaterialDialog.model.a_2.CENTER;
            androidx.work.impl.model.c dialogTitle = new androidx.work.impl.model.c(title, titleStyle, false);

            String message = getResources().getString(R.string.no_internet_msg);
            S1 dialogMessage = new S1(message, titleStyle, 16, false);

            B retryButton = new B(getResources().getString(R.string.retry), R.drawable.ic_baseline_replay_24, new com.google.firebase.platforminfo.c(27, MainActivity.this), 5);
            B closeButton = new B(getResources().getString(R.string.go_to_settings), R.drawable.ic_baseline_settings_24, new com.google.android.gms.auth.api.signin.internal.i(27, MainActivity.this), 5);

            dev.shreyaspatil.MaterialDialog.e dialog = new dev.shreyaspatil.MaterialDialog.e(this, dialogTitle, dialogMessage, retryButton, closeButton);
            dialog.d();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        if (intent.hasExtra("IsNotification")) {
            isFromNotification = intent.getBooleanExtra("IsNotification", false);
        }

        checkConnectivityAndStart();
    }
}
