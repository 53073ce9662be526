package com.fennotro;

import android.content.Intent;
import android.provider.Settings;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennotro.data.AppUtils;
import com.fennotro.data.CustomerInfoResponseListener;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * Kind 27: the "Go to settings" button of MainActivity's no-internet dialog; it closes the dialog and
 * opens the device settings, whose return (request 101) checks the connection again.
 * Kind 28: the error listener of the public IP lookup; it shows the network error.
 */
public final class NetworkFailureListener implements AbstractDialog.OnClickListener, Response.ErrorListener {
    public final int kind;
    public final Object target;

    public NetworkFailureListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((MainActivity) target).startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 101);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.showVolleyError(((CustomerInfoResponseListener) target).context, error);
    }
}
