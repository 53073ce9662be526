package com.google.firebase.platforminfo;

import com.fennotro.MainActivity;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * Kind 27: the "Retry" button of MainActivity's no-internet and failed auto-login dialogs. It closes
 * the dialog and checks the connection again.
 */
public final class c implements AbstractDialog.OnClickListener {
    public final int a;
    public final Object b;

    public c(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((MainActivity) b).checkConnectivityAndStart();
    }
}
