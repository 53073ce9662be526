/* Stands in for PayU CheckoutPro's PayUCheckoutProConfig (in.payu:payu-checkout-pro; see PayUCheckoutPro). */
package com.payu.checkoutpro.models;

import java.util.ArrayList;
import java.util.HashMap;

public final class PayUCheckoutProConfig {
    private String merchantName;
    private int merchantLogo;
    private boolean showMerchantLogo;
    private ArrayList<HashMap<String, String>> enforcePaymentList = new ArrayList<>();

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantLogo(int merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public void setShowMerchantLogo(boolean showMerchantLogo) {
        this.showMerchantLogo = showMerchantLogo;
    }

    /** Each map names a payment_type (a PaymentType name) and, for cards, a card_type; checkout offers only these. */
    public void setEnforcePaymentList(ArrayList<HashMap<String, String>> enforcePaymentList) {
        this.enforcePaymentList = enforcePaymentList;
    }

    public ArrayList<HashMap<String, String>> getEnforcePaymentList() {
        return enforcePaymentList;
    }
}
