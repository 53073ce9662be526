/* Stands in for PayU CheckoutPro's ErrorResponse (in.payu:payu-checkout-pro; a billing service, see PayUCheckoutPro). */
package com.payu.base.models;

public class ErrorResponse {
    private final String errorMessage;

    public ErrorResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
