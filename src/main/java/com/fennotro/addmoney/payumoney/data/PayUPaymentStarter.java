/*
 * Opens PayU CheckoutPro for one add-money transaction. The caller fills amount, paymentModeId and
 * both activity fields, then calls startPayment with the merchant and customer details.
 * startPayment builds the payment parameters and restricts checkout to the type matching
 * paymentModeId. It then opens checkout with a ServerCall listener that receives this starter
 * together with the merchant key and salt.
 */
package com.fennotro.addmoney.payumoney.data;

import com.payu.base.models.CardType;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.PaymentType;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.fennotro.DrawableRes;
import com.fennotro.Strings;
import com.fennotro.addmoney.payumoney.AddMoneyPayUMoney;
import com.fennotro.data.ServerCall;

import java.util.ArrayList;
import java.util.HashMap;

public final class PayUPaymentStarter {
    public String amount;
    public int paymentModeId;
    public AddMoneyPayUMoney activity;
    public AddMoneyPayUMoney callbackActivity;

    /**
     * Writes each byte as two lowercase hex digits. Masking gives 0 to 255, and adding 0x100
     * forces three digits whose first is dropped: 10 becomes "10a" then "0a", and -1 becomes 255,
     * "1ff", then "ff".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        return sb.toString();
    }

    /**
     * The amount and paymentModeId fields must be set before this call. The merchant key is also,
     * joined to the email with a colon, the user credential.
     */
    public final void startPayment(String merchantKey, Boolean isLive, String txnId, String surl, String furl, String phone, String firstName, String email, String productInfo, String salt) {
        HashMap additionalParams = new HashMap<>();
        // udf1 and udf5 are PayU user-defined fields and are sent with the transaction.
        additionalParams.put("udf1", "ADDMONEY");
        additionalParams.put("udf5", "APP");

        PayUPaymentParams.Builder builder = new PayUPaymentParams.Builder();
        PayUPaymentParams payUPaymentParams = builder
                .setAmount(this.amount)
                .setIsProduction(isLive)
                .setProductInfo(productInfo)
                .setKey(merchantKey)
                .setPhone(phone)
                .setTransactionId(txnId)
                .setFirstName(firstName)
                .setEmail(email)
                .setSurl(surl)
                .setFurl(furl)
                .setUserCredential(merchantKey + ":" + email)
                .setAdditionalParams(additionalParams)
                .build();

        ArrayList<HashMap<String, String>> paymentModes = new ArrayList<>();
        HashMap<String, String> paymentMethod = new HashMap<>();

        // restrict checkout to the payment mode picked by the user
        if (this.paymentModeId == 7) {
            paymentMethod.put("payment_type", PaymentType.NB.name());
        } else if (this.paymentModeId == 8) {
            paymentMethod.put("payment_type", PaymentType.WALLET.name());
        } else if (this.paymentModeId == 9) {
            paymentMethod.put("payment_type", PaymentType.UPI.name());
        } else if (this.paymentModeId == 10) {
            paymentMethod.put("payment_type", PaymentType.CARD.name());
            paymentMethod.put("card_type", CardType.CC.name());
        } else if (this.paymentModeId == 11) {
            paymentMethod.put("payment_type", PaymentType.CARD.name());
            paymentMethod.put("card_type", CardType.DC.name());
        }

        // An id outside 7 to 11 leaves the map empty, so no list entry is added and
        // setEnforcePaymentList is skipped below; otherwise the list holds exactly one entry.
        if (paymentMethod.size() > 0) {
            paymentModes.add(paymentMethod);
        }

        PayUCheckoutProConfig checkoutProConfig = new PayUCheckoutProConfig();
        // activity is used only for this string; callbackActivity is the one checkout opens over.
        checkoutProConfig.setMerchantName(activity.getResources().getString(Strings.app_name));
        checkoutProConfig.setMerchantLogo(DrawableRes.logo);
        checkoutProConfig.setShowMerchantLogo(true);

        if (paymentModes.size() > 0) {
            checkoutProConfig.setEnforcePaymentList(paymentModes);
        }

        // The salt goes only to this listener and is not placed in the payment parameters.
        ServerCall checkoutListener = new ServerCall(this, merchantKey, salt, 11);
        PayUCheckoutPro.open(this.callbackActivity, payUPaymentParams, checkoutProConfig, checkoutListener);
    }
}
