/*
 * Passes biometric prompt outcomes to the PIN screen. A failed attempt shows an
 * authentication-failed toast, and success calls the screen's post-login navigation. Errors are
 * not overridden, so they get the base callback's behavior.
 */
package com.fennotro;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.fennotro.data.AppUtils;

public final class EnterPinCallback extends BiometricPrompt.AuthenticationCallback {
    public final EnterPIN pinActivity;

    public EnterPinCallback(EnterPIN enterPIN) {
        this.pinActivity = enterPIN;
    }

    @Override
    public final void onAuthenticationFailed() {
        EnterPIN enterPIN = this.pinActivity;
        AppUtils.showToast(enterPIN, enterPIN.getResources().getString(Strings.authentication_failed));
    }

    @Override
    public final void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        this.pinActivity.navigateAfterLogin();
    }
}
