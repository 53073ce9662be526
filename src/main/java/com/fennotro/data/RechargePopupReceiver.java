package com.fennotro.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.IdRes;
import com.fennotro.LayoutRes;

/**
 * Kind 5: the in-app popup receiver the Application registers for "RechargePopup" while an activity
 * is in front; it shows the message on that activity, with the payee, UPI id and amount of an added
 * payment (popup_view_1) or the cashback of a recharge (popup_view) when the push carried them.
 */
public final class RechargePopupReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object host;

    public RechargePopupReceiver(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Application application = (Application) host;
        if (application.currentActivity == null || application.currentActivity.isFinishing()) {
            return;
        }
        boolean payment = intent.hasExtra("payee_name");
        View view = LayoutInflater.from(application.currentActivity).inflate(payment ? LayoutRes.popup_view_1 : LayoutRes.popup_view, null);
        ((TextView) view.findViewById(IdRes.tvTitle)).setText(intent.getStringExtra("title"));
        ((TextView) view.findViewById(IdRes.tvMessage)).setText(intent.getStringExtra("message"));
        if (payment) {
            ((TextView) view.findViewById(IdRes.tvPayeeName)).setText(intent.getStringExtra("payee_name"));
            ((TextView) view.findViewById(IdRes.tvUPIID)).setText(intent.getStringExtra("upi_id"));
            ((TextView) view.findViewById(IdRes.tvAmount)).setText(intent.getStringExtra("amount"));
        } else if (intent.hasExtra("cashback")) {
            ((TextView) view.findViewById(IdRes.tvCashback)).setText(intent.getStringExtra("cashback"));
            view.findViewById(IdRes.tvCashback).setVisibility(View.VISIBLE);
            view.findViewById(IdRes.giftGif).setVisibility(View.VISIBLE);
        }
        AlertDialog dialog = new AlertDialog.Builder(application.currentActivity).setView(view).show();
        view.findViewById(IdRes.btnOk).setOnClickListener(v -> dialog.dismiss());
    }
}
