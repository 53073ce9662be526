package com.fennotro;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * The OK button of the server-error dialog: closes the dialog.
 */
public final class OkClickHandler implements AbstractDialog.OnClickListener {
    public final int kind;

    public OkClickHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
