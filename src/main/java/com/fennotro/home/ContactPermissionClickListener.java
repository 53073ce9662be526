package com.fennotro.home;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class ContactPermissionClickListener implements View.OnClickListener {
    public final MobileRechargeActivity activity;
    public final int kind;

    public ContactPermissionClickListener(MobileRechargeActivity mobileRechargeActivity, int i) {
        this.kind = i;
        this.activity = mobileRechargeActivity;
    }

    @Override
    public final void onClick(View view) {
        int i;
        MobileRechargeActivity mobileRechargeActivity = this.activity;
        // Kind 0 opens the contact picker. Any other value opens SelectOperator for postpaid
        // operators.
        switch (this.kind) {
            case 0:
                // A nonzero result means READ_CONTACTS is not granted. Both rationale branches
                // request it with code 6571, and the activity's permission result handler must
                // check that same code.
                if (ContextCompat.checkSelfPermission(mobileRechargeActivity, "android.permission.READ_CONTACTS") != 0) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mobileRechargeActivity, "android.permission.READ_CONTACTS")) {
                        ActivityCompat.requestPermissions(mobileRechargeActivity, new String[]{"android.permission.READ_CONTACTS"}, 6571);
                        return;
                    } else {
                        ActivityCompat.requestPermissions(mobileRechargeActivity, new String[]{"android.permission.READ_CONTACTS"}, 6571);
                        return;
                    }
                } else {
                    i = MobileRechargeActivity.defaultCode;
                    mobileRechargeActivity.openContactPicker();
                    return;
                }
            default:
                i = MobileRechargeActivity.defaultCode;
                Intent intent = new Intent(mobileRechargeActivity, SelectOperator.class);
                intent.putExtra("isPostpaid", true);
                // The chosen operator returns through onActivityResult under request code 9876.
                mobileRechargeActivity.startActivityForResult(intent, 9876);
                return;
        }
    }
}
