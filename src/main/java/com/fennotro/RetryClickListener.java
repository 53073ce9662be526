package com.fennotro;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * Kind 27: the "Retry" button of MainActivity's no-internet and failed auto-login dialogs. It closes
 * the dialog and checks the connection again.
 */
public final class RetryClickListener implements AbstractDialog.OnClickListener {
    public final int kind;
    public final Object target;

    public RetryClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((MainActivity) target).checkConnectivityAndStart();
    }
}
