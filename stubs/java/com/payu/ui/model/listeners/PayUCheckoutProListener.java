/* Stands in for PayU CheckoutPro's PayUCheckoutProListener (in.payu:payu-checkout-pro; see PayUCheckoutPro). */
package com.payu.ui.model.listeners;

import com.payu.base.models.ErrorResponse;

import java.util.HashMap;

public interface PayUCheckoutProListener {
    /** response is a HashMap with CP_PAYU_RESPONSE (PayU's JSON) and CP_MERCHANT_RESPONSE. */
    void onPaymentSuccess(Object response);

    void onPaymentFailure(Object response);

    void onPaymentCancel(boolean isTxnInitiated);

    void onError(ErrorResponse errorResponse);

    /** Asks for the hash named valueMap[CP_HASH_NAME] of the text valueMap[CP_HASH_STRING]. */
    void generateHash(HashMap<String, String> valueMap, PayUHashGenerationListener hashGenerationListener);
}
