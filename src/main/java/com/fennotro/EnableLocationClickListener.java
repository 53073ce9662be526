package com.fennotro;

import android.content.DialogInterface;

/**
 * The app's "enable location" dialog button, chosen by kind. Kind 2 (HomeActivity) starts the
 * location flow again: the permission request, or with permission the settings check. Kind 3 does
 * the same for LoginActivity.
 */
public final class EnableLocationClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object host;

    public EnableLocationClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2:
                ((HomeActivity) host).requestLocationPermission();
                return;
            case 3:
                ((LoginActivity) host).checkLocationPermission();
                return;
        }
    }
}
