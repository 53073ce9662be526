/*
 * Handles a click on the recharge screen in one of two ways chosen by kind: kind 0 opens the
 * contact picker once READ_CONTACTS is granted and otherwise asks for it, and any other kind opens
 * SelectOperator marked as postpaid. Both paths rely on MobileRechargeActivity to handle what
 * comes back: the permission result for code 6571 or the activity result for code 9876.
 */
package com.fennotro.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class ContactPermissionClickListener implements View.OnClickListener {
    public final MobileRechargeActivity activity;
    /**
     * Chooses the action; only 0 is special, so 1 or any other value opens operator selection.
     */
    public final int kind;

    public ContactPermissionClickListener(MobileRechargeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Without READ_CONTACTS granted, both rationale branches request it with code
                // 6571, and the activity's permission result handler must check that same code.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_CONTACTS")) {
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 6571);
                        return;
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 6571);
                        return;
                    }
                } else {
                    // Already granted, so the picker opens at once with no request.
                    activity.openContactPicker();
                    return;
                }
            default:
                Intent intent = new Intent(activity, SelectOperator.class);
                intent.putExtra("isPostpaid", true);
                activity.startActivityForResult(intent, 9876);
                return;
        }
    }
}
