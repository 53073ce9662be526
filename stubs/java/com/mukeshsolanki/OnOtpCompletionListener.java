/*
 * Stands in for android-otpview-pinview's completion callback (com.mukeshsolanki.OnOtpCompletionListener),
 * which no registry serves: OtpView calls it with the code once every digit is in.
 */
package com.mukeshsolanki;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
