/*
 * Lets the user change the MPIN or request a forgotten one. The PIN fields are bound in onCreate.
 * onUpdatePin validates them and sends the change request, and onForgotMPINClick sends a request
 * with no parameters. Before each send the code stores which request is outstanding in
 * pendingRequest, and onResult reads it to pick a branch, so a reply that arrives while it is 0 is
 * ignored.
 */
package com.fennotro.profile;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mukeshsolanki.OtpView;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResultCallback;
import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.Strings;
import com.fennotro.data.ServerRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateMPIN extends AppCompatActivity implements ResultCallback {

    public OtpView currentPinView, newPinView;
    /**
     * 0 means no request has been sent yet, and the value is set to changePinRequest or
     * forgotPinRequest just before each send. Only one request is tracked, so overlapping replies
     * are handled as the last request sent.
     */
    public Integer pendingRequest = 0;
    public final Integer changePinRequest = 1, forgotPinRequest = 2;

    @Override
    public void onResult(String result, boolean isError) {
        if (!isError) {
            // Both branches show the message and finish on status "1", or show it and stay open
            // otherwise.
            if (pendingRequest.compareTo(changePinRequest) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        AppUtils.showToast(UpdateMPIN.this, message);
                        finish();
                    } else {
                        AppUtils.showToast(UpdateMPIN.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(pendingRequest.compareTo(forgotPinRequest) == 0){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        AppUtils.showToast(UpdateMPIN.this, message);
                        finish();
                    } else {
                        AppUtils.showToast(UpdateMPIN.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_update_mpin);

        getSupportActionBar().setTitle(Strings.update_mpin);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentPinView = findViewById(IdRes.currentMPIN);
        newPinView = findViewById(IdRes.newMPIN);
    }

    public void onUpdatePin(View view) {
        Boolean allow = true;
        // The checks run in order and stop at the first failure: empty current PIN, empty new PIN,
        // then identical PINs. All of them compare trimmed text, so " 12 " and "12" count as the
        // same.
        if (currentPinView.getText().toString().trim().equals("")){
            allow = false;
            AppUtils.showToast(UpdateMPIN.this, getResources().getString(Strings.please_enter_existing_PIN));
        } else if (newPinView.getText().toString().trim().equals("")){
            allow = false;
            AppUtils.showToast(UpdateMPIN.this, getResources().getString(Strings.please_enter_new_PIN));
        } else if(currentPinView.getText().toString().trim().equals(newPinView.getText().toString().trim())){
            allow = false;
            AppUtils.showToast(UpdateMPIN.this, getResources().getString(Strings.old_and_new_security_access_pin_cannot_be_same));
        }

        if (allow){
            HashMap<String, String> params = new HashMap<>();
            // The trimmed values are encrypted, so they match the trimmed values that were
            // validated above.
            params.put("old_pin", AppUtils.encrypt(currentPinView.getText().toString().trim()));
            params.put("new_pin", AppUtils.encrypt(newPinView.getText().toString().trim()));
            // This is set before send so that the reply is routed to the change-PIN branch.
            pendingRequest = changePinRequest;
            new ServerRequest(UpdateMPIN.this, UpdateMPIN.this, ApiConstants.UPDATE_MPIN_URL, params, this, true).send();
        }

    }

    public void onForgotMPINClick(View view) {
        HashMap<String, String> params = new HashMap<>();
        // The forgot request carries no parameters and is not blocked by the validation in
        // onUpdatePin.
        pendingRequest = forgotPinRequest;
        new ServerRequest(UpdateMPIN.this, UpdateMPIN.this, ApiConstants.FORGOT_MPIN_URL, params, this, true).send();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
