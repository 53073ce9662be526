/* Stands in for PayU CheckoutPro's PayUHashGenerationListener (in.payu:payu-checkout-pro; see PayUCheckoutPro). */
package com.payu.ui.model.listeners;

import java.util.HashMap;

public interface PayUHashGenerationListener {
    /** Hash name (the CP_HASH_NAME asked for) to the hash the app computed. */
    void onHashGenerated(HashMap<String, String> hashes);
}
