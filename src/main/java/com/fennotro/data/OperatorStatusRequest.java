package com.fennotro.data;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An operator or gateway status call: send() sends params to url through ServerRequest, and a reply
 * with status "1" goes to the callback as (operator active, operator_id, operator_remark, min_amount,
 * max_amount). Any other status shows the server message.
 */
public final class OperatorStatusRequest implements ResultCallback {
    public final Context context;
    public final Activity activity;
    public final String url;
    public final HashMap params;
    public final KycCallback callback;
    public final boolean showProgress;
    /** Kind 0: HomeActivity's views of activity_home: container, fabVoucher, ivPhoto, nav_view, toolbar, tvTitle. */
    public Object container, fabVoucher, photoView, navView, toolbar, titleView;

    public OperatorStatusRequest(int kind) {
        this(null, null, null, null, null, false);
    }

    public OperatorStatusRequest(Context context, Activity activity, String url, HashMap params, KycCallback callback, boolean showProgress) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.showProgress = showProgress;
    }

    public final void send() {
        new ServerRequest(context, activity, url, params, this, showProgress).send();
    }

    @Override
    public void onResult(String response, boolean error) {
        if (error) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equals("1")) {
                JSONObject data = json.getJSONObject("data");
                callback.onKycResult(data.getString("status").equals("1"), data.getString("operator_id"),
                        data.getString("operator_remark"), data.getString("min_amount"), data.getString("max_amount"));
            } else {
                AppUtils.showToast(context, json.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
