/*
 * Handles a tap on one row of the app chooser dialog. It dismisses that dialog, then hands the
 * row's link and a fixed package name, picked by index, to AddMoneyActivity.openAppOrStore.
 */
package com.fennotro.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class AppChooserClickListener implements View.OnClickListener {
    public final int index;
    public final AddMoneyActivity activity;
    public final AlertDialog dialog;
    public final String link;
    public AppChooserClickListener(AddMoneyActivity activity,
                                   AlertDialog dialog,
                                   String link,
                                   int index) {
        this.index = index;
        this.activity = activity;
        this.dialog = dialog;
        this.link = link;
    }

    // index selects the UPI app: BHIM, PhonePe, Paytm, Google Pay
    @Override
    public final void onClick(View view) {
        // Indexes 0 to 2 have their own packages; 3 and any other value fall to the default.
        // Dismissing first closes the chooser even when openAppOrStore fails and only logs.
        switch (this.index) {
            case 0 -> {
                dialog.dismiss();
                AddMoneyActivity.openAppOrStore(activity, link, "in.org.npci.upiapp");
            }
            case 1 -> {
                dialog.dismiss();
                AddMoneyActivity.openAppOrStore(activity, link, "com.phonepe.app");
            }
            case 2 -> {
                dialog.dismiss();
                AddMoneyActivity.openAppOrStore(activity, link, "net.one97.paytm");
            }
            default -> {
                dialog.dismiss();
                AddMoneyActivity.openAppOrStore(activity, link, "com.google.android.apps.nbu.paisa.user");
            }
        }
    }
}
