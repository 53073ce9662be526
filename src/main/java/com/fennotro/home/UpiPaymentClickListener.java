/*
 * Handles a tap on one of four app choices in a ServiceConfirm payment dialog, handing the stored
 * link and a package name fixed by kind to ServiceConfirm.openAppOrStore. Kinds 0, 1 and 2 each
 * pick their own package and every other kind picks the fourth, so an out-of-range kind still
 * opens an app choice rather than failing.
 */
package com.fennotro.home;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class UpiPaymentClickListener implements View.OnClickListener {
    public final ServiceConfirm confirm;
    public final AlertDialog dialog;
    public final int kind;
    /**
     * The same link is sent whichever app is chosen; only the package name changes.
     */
    public final String link;

    public UpiPaymentClickListener(ServiceConfirm confirm, AlertDialog dialog, String link, int kind) {
        this.kind = kind;
        this.confirm = confirm;
        this.dialog = dialog;
        this.link = link;
    }

    @Override 
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The dialog is dismissed before the link is passed on with the chosen package.
                this.dialog.dismiss();
                ServiceConfirm.openAppOrStore(confirm, link, "in.org.npci.upiapp");
                return;
            case 1:
                this.dialog.dismiss();
                ServiceConfirm.openAppOrStore(confirm, link, "com.phonepe.app");
                return;
            case 2:
                this.dialog.dismiss();
                ServiceConfirm.openAppOrStore(confirm, link, "net.one97.paytm");
                return;
            default:
                this.dialog.dismiss();
                ServiceConfirm.openAppOrStore(confirm, link, "com.google.android.apps.nbu.paisa.user");
        }
    }
}
