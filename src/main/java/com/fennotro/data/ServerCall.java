/*
 * Groups several server and payment flows in one class, chosen by kind, with the untyped fields
 * owner, value and extra meaning something different for each constructor. The balance path sends
 * through ServerRequest and comes back to onResult, which passes the balance to a StringListener.
 * The kind 13 path sends through SecureParamsRequest and decrypts the reply itself. The photo path
 * shows a progress dialog, keeps it in owner and queues a MultipartUploadRequest. PayU checkout
 * calls generateHash and the payment callbacks, which act only for kinds 11, 15 and 16. Each
 * method casts the fields to what its own constructor stored, so a caller must pair the right
 * constructor with the method it calls.
 */
package com.fennotro.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.fennotro.LayoutRes;
import com.fennotro.Strings;
import com.fennotro.addmoney.payumoney.data.PayUPaymentStarter;
import com.fennotro.home.MobileRecharge2;
import com.fennotro.home.MobileRecharge3;
import com.fennotro.home.MobileRechargeActivity;
import com.fennotro.home.Service;
import com.fennotro.home.ServiceConfirm;
import com.fennotro.MultipartUploadRequest;
import com.fennotro.ResponseHandler;

import com.payu.base.models.ErrorResponse;
import com.payu.checkoutpro.utils.PayUCheckoutProConstants;
import com.payu.ui.model.listeners.PayUCheckoutProListener;
import com.payu.ui.model.listeners.PayUHashGenerationListener;

import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's calls that do not go through ServerRequest alone, by kind:
 * 12, requestBalance(): the wallet balance (owner activity, value StringListener, extra context) to the listener;
 * 13, send(): sends the params in extra to url from the activity in owner through SecureParamsRequest; a refusal shows its message;
 * 27, send(): uploads the photo in value for the Profile in extra through MultipartUploadRequest, with a progress dialog
 * in owner that AppTaskHandler kind 27 or ResponseHandler mode 0 closes;
 * 11, 15, 16: PayU checkout listeners of PayUPaymentStarter, MobileRecharge3 and ServiceConfirm
 * (owner that class, value merchant key, extra salt); generateHash answers SHA-512 of the hash string and salt.
 */
public final class ServerCall implements ResultCallback, PayUCheckoutProListener {
    public final int kind;
    public final String url;
    /**
     * Untyped slots whose meaning depends on the constructor; a method used with the wrong
     * constructor throws ClassCastException at its cast.
     */
    public Object owner;
    public Object value;
    public Object extra;

    /**
     * The kind is stored, but requestBalance and onResult never check it; the url is always the
     * wallet-balance address.
     */
    public ServerCall(Context context, Activity activity, StringListener listener, int kind) {
        this.kind = kind;
        this.url = ApiConstants.WALLET_BALANCE_URL;
        this.owner = activity;
        this.value = listener;
        this.extra = context;
    }

    /**
     * owner must be an Activity, since send() uses it as the Context for both the toast and the
     * request queue.
     */
    public ServerCall(Activity activity, String url, HashMap params, int kind) {
        this.kind = kind;
        this.url = url;
        this.owner = activity;
        this.extra = params;
    }

    /**
     * kind is fixed at 27, so send() takes the upload path; owner starts null and send() later
     * sets it to the progress dialog.
     */
    public ServerCall(Activity profile, Bitmap photo) {
        this.kind = 27;
        this.url = ApiConstants.UPLOAD_PHOTO_URL;
        this.value = photo;
        this.extra = profile;
    }

    /**
     * For the PayU kinds the salt kept in extra is what generateHash appends; url stays null, so
     * requestBalance and send are not meant for these instances.
     */
    public ServerCall(Object owner, String key, String salt, int kind) {
        this.kind = kind;
        this.url = null;
        this.owner = owner;
        this.value = key;
        this.extra = salt;
    }

    public final void requestBalance() {
        // The balance call sends an empty parameter map and passes false for showProgress.
        new ServerRequest((Context) extra, (Activity) owner, url, new HashMap(), this, false).send();
    }

    public final void send() {
        // Any kind other than 13 falls through to the upload path, which casts extra to Activity.
        if (kind == 13) {
            SecureParamsRequest request = new SecureParamsRequest(this, url, response -> {
                try {
                    // The reply is decrypted before parsing; only a status other than "1" is acted
                    // on, so success is silent.
                    JSONObject json = new JSONObject(AppUtils.decrypt((String) response));
                    if (!json.getString("status").equals("1")) {
                        AppUtils.showToast((Context) owner, json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, error -> { }, 0);
            AppTaskHandler.getInstance((Context) owner).buildRequestQueue().add(request);
            return;
        }
        Activity profile = (Activity) extra;
        Dialog dialog = new Dialog(profile);
        dialog.setContentView(LayoutRes.progress_dialog);
        // Not cancelable, so the user cannot close the dialog while the upload runs.
        dialog.setCancelable(false);
        dialog.show();
        // The dialog replaces owner so that the upload's handlers, which receive this object, can
        // reach it and close it.
        owner = dialog;
        MultipartUploadRequest request = new MultipartUploadRequest(this, url, new AppTaskHandler(27, this), new ResponseHandler(0, this));
        AppTaskHandler.getInstance(profile).buildRequestQueue().add(request);
    }

    @Override
    public void onResult(String response, boolean error) {
        if (error) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // E.g. {"status":"1","data":{"balance":"250.00"}} passes "250.00" to the listener;
            // status "0" shows the message instead.
            if (json.getString("status").equals("1")) {
                ((StringListener) value).onResult(json.getJSONObject("data").getString("balance"));
            } else {
                AppUtils.showToast((Context) extra, json.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void generateHash(HashMap<String, String> valueMap, PayUHashGenerationListener hashGenerationListener) {
        String hashName = valueMap.get(PayUCheckoutProConstants.CP_HASH_NAME);
        String hashString = valueMap.get(PayUCheckoutProConstants.CP_HASH_STRING);
        // A missing or empty name or string returns without calling the listener, so the checkout
        // gets no hash for that request.
        if (hashName == null || hashName.isEmpty() || hashString == null || hashString.isEmpty()) {
            return;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            HashMap<String, String> hashes = new HashMap<>();
            // The salt goes after the hash string, e.g. "a|b|" + salt. The SHA-512 digest of the
            // UTF-8 bytes is turned into hex, and the map carries that single hash under the name
            // that was asked for.
            hashes.put(hashName, PayUPaymentStarter.bytesToHex(digest.digest((hashString + extra).getBytes("UTF-8"))));
            hashGenerationListener.onHashGenerated(hashes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(Object response) {
        // For kind 11, owner is the PayUPaymentStarter; its callbackActivity gets the toast and is
        // then closed.
        if (kind == 11) {
            Activity activity = ((PayUPaymentStarter) owner).callbackActivity;
            AppUtils.showToast(activity, activity.getString(Strings.money_added_to_wallet_successfully));
            activity.finish();
        } else if (kind == 16) {
            // Paid: ServiceConfirm hands the same result as a wallet payment back to Service.
            ServiceConfirm confirm = (ServiceConfirm) owner;
            // Response "2" is the same value the kind 15 branch sends, with the trimmed amount
            // from the input.
            confirm.setResult(Activity.RESULT_OK, new Intent(confirm, Service.class).putExtra("Response", "2")
                    .putExtra("Amount", confirm.amountInput.getText().toString().trim()));
            confirm.finish();
        } else if (kind == 15) {
            // Paid: MobileRecharge3 hands the same result as a wallet recharge back to the screen that opened it.
            MobileRecharge3 recharge = (MobileRecharge3) owner;
            // isPostpaid picks the class named in the result intent; setResult still returns the
            // intent to whichever activity started MobileRecharge3.
            Intent intent = new Intent(recharge, recharge.isPostpaid ? MobileRechargeActivity.class : MobileRecharge2.class);
            intent.putExtra("Response", String.valueOf(2));
            intent.putExtra("Amount", recharge.amountText.getText().toString().trim());
            intent.putExtra("Number", recharge.mobileText.getText().toString().trim());
            intent.putExtra("Operator", recharge.operatorText.getText().toString().trim());
            intent.putExtra("Image", recharge.imageUrl);
            recharge.setResult(Activity.RESULT_OK, intent);
            recharge.finish();
        }
    }

    @Override
    public void onPaymentFailure(Object response) {
        if (kind == 11) {
            Activity activity = ((PayUPaymentStarter) owner).callbackActivity;
            AppUtils.showToast(activity, activity.getString(Strings.failed_to_add_payment));
        } else if (kind == 15 || kind == 16) {
            // For kinds 15 and 16, owner is the paying activity itself, so it is used directly as
            // the Context.
            AppUtils.showToast((Activity) owner, ((Activity) owner).getString(Strings.failed));
        }
    }

    @Override
    public void onPaymentCancel(boolean isTxnInitiated) {
        // A cancel shows the same failure toast whether or not the transaction began; passing null
        // is harmless because onPaymentFailure never reads its argument.
        onPaymentFailure(null);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        // Kinds other than 11, 15 and 16 show nothing.
        if (kind == 11) {
            AppUtils.showToast(((PayUPaymentStarter) owner).callbackActivity, errorResponse.getErrorMessage());
        } else if (kind == 15 || kind == 16) {
            AppUtils.showToast((Activity) owner, errorResponse.getErrorMessage());
        }
    }
}
