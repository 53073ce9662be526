package androidx.appcompat.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.fennotro.LayoutRes;
import com.fennotro.ResponseHandler;
import com.fennotro.data.AppTaskHandler;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.SecureParamsRequest;

import java.util.HashMap;

/**
 * One call to the app's server: d() posts the encrypted params d to url c through SecureParamsRequest
 * on the shared queue. AppTaskHandler reads the reply and ResponseHandler a network error; both end
 * in e_2.onResult. With showProgress a progress dialog stays up until a(F1) is called.
 */
public final class F1 {
    public final Context a_5;
    public final Activity b;
    public final String c;
    public final HashMap d;
    public final ResultCallback e_2;
    public final boolean showProgress;
    public Dialog progressDialog;

    public F1(Context context, Activity activity, String url, HashMap params, ResultCallback callback, boolean showProgress) {
        this.a_5 = context;
        this.b = activity;
        this.c = url;
        this.d = params;
        this.e_2 = callback;
        this.showProgress = showProgress;
    }

    public final void d() {
        if (showProgress) {
            progressDialog = new Dialog(b);
            progressDialog.setContentView(LayoutRes.progress_dialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        SecureParamsRequest request = new SecureParamsRequest(this, c, new AppTaskHandler(1, this), new ResponseHandler(1, this), 1);
        AppTaskHandler.getInstance(a_5).buildRequestQueue().add(request);
    }

    public static void a(F1 request) {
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
