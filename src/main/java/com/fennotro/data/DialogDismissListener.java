/*
 * Click listener that dismisses the given AlertDialog. The mode is stored, but every mode value,
 * including unknown ones, leads to the same dismiss call.
 */
package com.fennotro.data;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;
    public final int mode;

    public DialogDismissListener(androidx.appcompat.app.AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
