/* Stands in for PayU CheckoutPro's PaymentType (in.payu:payu-checkout-pro; a billing service, see PayUCheckoutPro). */
package com.payu.base.models;

public enum PaymentType {
    CARD, NB, WALLET, UPI
}
