package com.fennotro;

import com.fennotro.data.AppUtils;

public final class EnterPinCallback extends com.google.firebase.b {
    public final EnterPIN pinActivity;

    public EnterPinCallback(EnterPIN enterPIN) {
        this.pinActivity = enterPIN;
    }

    @Override
    public final void m() {
        EnterPIN enterPIN = this.pinActivity;
        AppUtils.showToast(enterPIN, enterPIN.getResources().getString(Strings.authentication_failed));
    }

    @Override
    public final void n() {
        this.pinActivity.navigateAfterLogin();
    }
}
