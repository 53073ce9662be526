/* Stands in for PayU CheckoutPro's PayUCheckoutProConstants (in.payu:payu-checkout-pro; see PayUCheckoutPro). */
package com.payu.checkoutpro.utils;

public final class PayUCheckoutProConstants {
    /** Keys of the map handed to PayUCheckoutProListener.generateHash. */
    public static final String CP_HASH_NAME = "hashName", CP_HASH_STRING = "hashString";
    /** Keys of the map handed to onPaymentSuccess / onPaymentFailure. */
    public static final String CP_PAYU_RESPONSE = "payuResponse", CP_MERCHANT_RESPONSE = "merchantResponse";

    private PayUCheckoutProConstants() {
    }
}
