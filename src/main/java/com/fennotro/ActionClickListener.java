/*
 * Handles one button click in one of three ways chosen by mode at construction. Mode 0 checks that
 * a new MPIN and its confirmation are filled in and equal, then sends the encrypted PIN with
 * HomeActivity as the request's context and listener. Mode 1 closes a dialog and opens the
 * refer-and-earn screen. Other modes either start the billing-unit picker or fill a popup menu
 * from the parameter's JSON options, anchored to the EditText.
 */
package com.fennotro;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.mukeshsolanki.OtpView;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.ServerRequest;
import com.fennotro.data.ServiceParameter;
import com.fennotro.home.ParameterOptionListener;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.Service;
import com.fennotro.profile.ReferAndEarn;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Click handler whose casts of context, primary and secondary depend on mode. 0 needs a
 * HomeActivity and two OtpViews. 1 needs a dialog and the Context that starts the next screen. Any
 * other value needs a Service, a ServiceParameter and an EditText.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final ContextWrapper context;
    public final Object primary;
    public final Object secondary;

    public ActionClickListener(ContextWrapper context, Object primary, Object secondary, int mode) {
        this.mode = mode;
        this.context = context;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            // Checks run in order and stop at the first failure, so only one toast shows: empty
            // new PIN, then empty confirmation, then mismatch. Both values are trimmed before
            // comparing, so " 1234" and "1234" match.
            case 0 -> {
                OtpView otpView = (OtpView) primary;
                if (otpView.getText().toString().trim().equals("")) {
                    AppUtils.showToast((HomeActivity) context, "Please enter new MPIN");
                } else {
                    OtpView confirm = (OtpView) secondary;
                    if (confirm.getText().toString().trim().equals("")) {
                        AppUtils.showToast((HomeActivity) context, "Please enter confirm MPIN");
                    } else if (!confirm.getText().toString().trim().equals(otpView.getText().toString().trim())) {
                        AppUtils.showToast((HomeActivity) context, "New & Confirm MPIN does not match.");
                    } else {
                        ((HomeActivity) context).pendingAction = ((HomeActivity) context).actionSetMpin;
                        // pendingAction is set before the request is built and sent, so it already
                        // holds actionSetMpin by the time the request goes out. Only the trimmed
                        // new PIN is sent, encrypted, under the key "pin".
                        HashMap<String, String> params = new HashMap<>();
                        params.put("pin", AppUtils.encrypt(otpView.getText().toString().trim()));
                        new ServerRequest((HomeActivity) context, (HomeActivity) context, ApiConstants.SET_MPIN_URL, params, (HomeActivity) context, true).send();
                    }
                }
            }
            case 1 -> {
                androidx.appcompat.app.AlertDialog alertDialog = (androidx.appcompat.app.AlertDialog) primary;
                // The dialog is dismissed before the new screen starts, and the Intent is built
                // from secondary rather than from this listener's context.
                alertDialog.dismiss();
                Context localContext = (Context) secondary;
                Intent intent = new Intent(localContext, ReferAndEarn.class);
                localContext.startActivity(intent);
            }
            default -> {
                // In Service
                ServiceParameter parameter = (ServiceParameter) primary;
                // extraParameter must not be null, because this check is outside the try. The result of
                // request code 9999 must be handled under that same code.
                if (parameter.extraParameter.equals("2")) {
                    ((Service) context).startActivityForResult(new Intent((Service) context, SelectBillingUnit.class), 9999);
                } else {
                    try {
                        // The guard uses the length of the raw options string, so an empty string
                        // skips the popup entirely.
                        if (parameter.options.length() > 0) {
                            PopupMenu popup = new PopupMenu((Service) context, (EditText) secondary);
                            // Display the options to the user
                            JSONArray jsonArray = new JSONArray();
                            try {
                                jsonArray = new JSONArray(parameter.options);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Group id, item id and order are all the index i, so each menu item's
                            // id is its position in options. For [{"value":"A"},{"value":"B"}] the
                            // items are A with id 0 and B with id 1. An entry without "value"
                            // throws into the outer catch, and the popup is then not shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                popup.getMenu().add(i, i, i, jsonObject.getString("value"));
                            }
                            // The listener is given this object, so it can reach primary and
                            // secondary when an item is picked.
                            popup.setOnMenuItemClickListener(new ParameterOptionListener(this));
                            popup.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
