package com.fennotro.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.fennotro.LayoutRes;
import com.fennotro.ResponseHandler;

import java.util.HashMap;

/**
 * One call to the app's server: send() posts the encrypted params to url through SecureParamsRequest
 * on the shared queue. AppTaskHandler reads the reply and ResponseHandler a network error; both end
 * in callback.onResult. With showProgress a progress dialog stays up until dismissProgress is called.
 */
public final class ServerRequest {
    public final Context context;
    public final Activity activity;
    public final String url;
    public final HashMap params;
    public final ResultCallback callback;
    public final boolean showProgress;
    public Dialog progressDialog;

    public ServerRequest(Context context, Activity activity, String url, HashMap params, ResultCallback callback, boolean showProgress) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.showProgress = showProgress;
    }

    public final void send() {
        if (showProgress) {
            progressDialog = new Dialog(activity);
            progressDialog.setContentView(LayoutRes.progress_dialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        SecureParamsRequest request = new SecureParamsRequest(this, url, new AppTaskHandler(1, this), new ResponseHandler(1, this), 1);
        AppTaskHandler.getInstance(context).buildRequestQueue().add(request);
    }

    public static void dismissProgress(ServerRequest request) {
        Dialog dialog = request.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
