package com.fennotro;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * The Cancel button of the server-error dialog: closes the dialog.
 */
public final class CancelClickHandler implements AbstractDialog.OnClickListener {
    public final int kind;

    public CancelClickHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
