/*
 * Callback that carries a KYC result: a done flag, status, message, PAN card value and image path.
 */
package com.fennotro.data;

public interface KycCallback {
    void onKycResult(Boolean isKycDone, String kycStatus, String kycMessage, String panCard, String imagePath);
}
