package com.fennotro.home;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Kind picks the UPI app package: 0, 1 and 2 each have their own, and any other value uses the
 * last one.
 */
public final class UpiPaymentClickListener implements View.OnClickListener {
    public final ServiceConfirm confirm;
    public final AlertDialog dialog;
    public final int kind;
    public final String upiId;

    public UpiPaymentClickListener(ServiceConfirm serviceConfirm, AlertDialog kVar, String str, int i) {
        this.kind = i;
        this.confirm = serviceConfirm;
        this.dialog = kVar;
        this.upiId = str;
    }

    @Override 
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The dialog is dismissed before upiId is passed on with the chosen package.
                this.dialog.dismiss();
                String str = this.upiId;

                ServiceConfirm.openAppOrStore(confirm, str, "in.org.npci.upiapp");
                return;
            case 1:
                this.dialog.dismiss();
                String str2 = this.upiId;

                ServiceConfirm.openAppOrStore(confirm, str2, "com.phonepe.app");
                return;
            case 2:
                this.dialog.dismiss();
                String str3 = this.upiId;

                ServiceConfirm.openAppOrStore(confirm, str3, "net.one97.paytm");
                return;
            default:
                this.dialog.dismiss();
                String str4 = this.upiId;

                ServiceConfirm.openAppOrStore(confirm, str4, "com.google.android.apps.nbu.paisa.user");
        }
    }
}
