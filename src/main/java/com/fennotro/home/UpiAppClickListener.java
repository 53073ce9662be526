package com.fennotro.home;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Kind picks the UPI app package: 0, 1 and 2 each have their own, and any other value uses the
 * last one.
 */
public final class UpiAppClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int kind;
    public final MobileRecharge3 recharge;
    public final String upiId;

    public UpiAppClickListener(MobileRecharge3 mobileRecharge3, AlertDialog kVar, String str, int i) {
        this.kind = i;
        this.recharge = mobileRecharge3;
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

                MobileRecharge3.openAppOrStore(recharge, str, "in.org.npci.upiapp");
                return;
            case 1:
                this.dialog.dismiss();
                String str2 = this.upiId;

                MobileRecharge3.openAppOrStore(recharge, str2, "com.phonepe.app");
                return;
            case 2:
                this.dialog.dismiss();
                String str3 = this.upiId;

                MobileRecharge3.openAppOrStore(recharge, str3, "net.one97.paytm");
                return;
            default:
                this.dialog.dismiss();
                String str4 = this.upiId;

                MobileRecharge3.openAppOrStore(recharge, str4, "com.google.android.apps.nbu.paisa.user");
        }
    }
}
