package com.google.android.gms.measurement.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.fennotro.data.ServerRequest;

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
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppTaskHandler;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.SecureParamsRequest;
import com.fennotro.data.StringListener;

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
 * 12, m(): the wallet balance (b_3 activity, c StringListener, d_3 context) to the listener;
 * 13, f(): sends params d_3 to url from activity b_3 through SecureParamsRequest; a refusal shows its message;
 * 27, f(): uploads photo c of the Profile d_3 through MultipartUploadRequest, with a progress dialog
 * b_3 that AppTaskHandler kind 27 or ResponseHandler mode 0 closes;
 * 11, 15, 16: PayU checkout listeners of PayUPaymentStarter, MobileRecharge3 and ServiceConfirm
 * (b_3 owner, c merchant key, d_3 salt); generateHash answers SHA-512 of the hash string and salt.
 */
public final class i implements ResultCallback, PayUCheckoutProListener {
    public final int kind;
    public final String url;
    public Object b_3;
    public Object c;
    public Object d_3;

    public i(Context context, Activity activity, StringListener listener, int kind) {
        this.kind = kind;
        this.url = ApiConstants.WALLET_BALANCE_URL;
        this.b_3 = activity;
        this.c = listener;
        this.d_3 = context;
    }

    public i(Activity activity, String url, HashMap params, int kind) {
        this.kind = kind;
        this.url = url;
        this.b_3 = activity;
        this.d_3 = params;
    }

    public i(Activity profile, Bitmap photo) {
        this.kind = 27;
        this.url = ApiConstants.UPLOAD_PHOTO_URL;
        this.c = photo;
        this.d_3 = profile;
    }

    public i(Object owner, String key, String salt, int kind) {
        this.kind = kind;
        this.url = null;
        this.b_3 = owner;
        this.c = key;
        this.d_3 = salt;
    }

    public final void m() {
        new ServerRequest((Context) d_3, (Activity) b_3, url, new HashMap(), this, false).send();
    }

    public final void f() {
        if (kind == 13) {
            SecureParamsRequest request = new SecureParamsRequest(this, url, response -> {
                try {
                    JSONObject json = new JSONObject(AppUtils.decrypt((String) response));
                    if (!json.getString("status").equals("1")) {
                        AppUtils.showToast((Context) b_3, json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, error -> { }, 0);
            AppTaskHandler.getInstance((Context) b_3).buildRequestQueue().add(request);
            return;
        }
        Activity profile = (Activity) d_3;
        Dialog dialog = new Dialog(profile);
        dialog.setContentView(LayoutRes.progress_dialog);
        dialog.setCancelable(false);
        dialog.show();
        b_3 = dialog;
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
            if (json.getString("status").equals("1")) {
                ((StringListener) c).onResult(json.getJSONObject("data").getString("balance"));
            } else {
                AppUtils.showToast((Context) d_3, json.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void generateHash(HashMap<String, String> valueMap, PayUHashGenerationListener hashGenerationListener) {
        String hashName = valueMap.get(PayUCheckoutProConstants.CP_HASH_NAME);
        String hashString = valueMap.get(PayUCheckoutProConstants.CP_HASH_STRING);
        if (hashName == null || hashName.isEmpty() || hashString == null || hashString.isEmpty()) {
            return;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            HashMap<String, String> hashes = new HashMap<>();
            hashes.put(hashName, PayUPaymentStarter.bytesToHex(digest.digest((hashString + d_3).getBytes("UTF-8"))));
            hashGenerationListener.onHashGenerated(hashes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(Object response) {
        if (kind == 11) {
            Activity activity = ((PayUPaymentStarter) b_3).callbackActivity;
            AppUtils.showToast(activity, activity.getString(Strings.money_added_to_wallet_successfully));
            activity.finish();
        } else if (kind == 16) {
            // Paid: ServiceConfirm hands the same result as a wallet payment back to Service.
            ServiceConfirm confirm = (ServiceConfirm) b_3;
            confirm.setResult(Activity.RESULT_OK, new Intent(confirm, Service.class).putExtra("Response", "2")
                    .putExtra("Amount", confirm.amountInput.getText().toString().trim()));
            confirm.finish();
        } else if (kind == 15) {
            // Paid: MobileRecharge3 hands the same result as a wallet recharge back to the screen that opened it.
            MobileRecharge3 recharge = (MobileRecharge3) b_3;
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
            Activity activity = ((PayUPaymentStarter) b_3).callbackActivity;
            AppUtils.showToast(activity, activity.getString(Strings.failed_to_add_payment));
        } else if (kind == 15 || kind == 16) {
            AppUtils.showToast((Activity) b_3, ((Activity) b_3).getString(Strings.failed));
        }
    }

    @Override
    public void onPaymentCancel(boolean isTxnInitiated) {
        onPaymentFailure(null);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        if (kind == 11) {
            AppUtils.showToast(((PayUPaymentStarter) b_3).callbackActivity, errorResponse.getErrorMessage());
        } else if (kind == 15 || kind == 16) {
            AppUtils.showToast((Activity) b_3, errorResponse.getErrorMessage());
        }
    }
}
