/* Stands in for PayU CheckoutPro's CardType (in.payu:payu-checkout-pro; a billing service, see PayUCheckoutPro). */
package com.payu.base.models;

public enum CardType {
    CC, DC
}
