/*
 * Stands in for PayU's CheckoutPro SDK (in.payu:payu-checkout-pro), a billing service that can't be
 * had here. open() checks the payment params as a checkout must, asks the app's listener for the
 * payment hash of those params, and answers on the main thread as a customer who does not pay:
 * onPaymentFailure with PayU's response. Only a test's own call to answerNext(...) makes the next
 * checkout paid or cancelled.
 */
package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.checkoutpro.utils.PayUCheckoutProConstants;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

public final class PayUCheckoutPro {
    /** What the customer does in the next checkout. */
    public enum Answer { UNPAID, PAID, CANCELLED }

    private static final String HASH_NAME = "payment_hash";
    private static Answer next = Answer.UNPAID;
    private static PayUPaymentParams lastParams;
    private static PayUCheckoutProConfig lastConfig;

    private PayUCheckoutPro() {
    }

    /** Test hook: the next checkout opened answers this way; afterwards it is UNPAID again. */
    public static synchronized void answerNext(Answer answer) {
        next = answer;
    }

    /** The params and config of the last checkout opened (null before any). */
    public static synchronized PayUPaymentParams lastParams() {
        return lastParams;
    }

    public static synchronized PayUCheckoutProConfig lastConfig() {
        return lastConfig;
    }

    public static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProConfig config, PayUCheckoutProListener listener) {
        Answer answer;
        synchronized (PayUCheckoutPro.class) {
            lastParams = params;
            lastConfig = config;
            answer = next;
            next = Answer.UNPAID;
        }
        Handler main = new Handler(Looper.getMainLooper());
        String invalid = invalid(params);
        if (invalid != null) {
            main.post(() -> listener.onError(new ErrorResponse(invalid)));
            return;
        }
        HashMap<String, Object> extra = params.getAdditionalParams();
        StringBuilder hashString = new StringBuilder();
        for (String part : new String[]{params.getKey(), params.getTransactionId(), params.getAmount(), params.getProductInfo(),
                params.getFirstName(), params.getEmail()}) {
            hashString.append(part).append('|');
        }
        for (int i = 1; i <= 5; i++) {
            Object udf = extra.get("udf" + i);
            hashString.append(udf == null ? "" : udf).append('|');
        }
        hashString.append("|||||");
        HashMap<String, String> ask = new HashMap<>();
        ask.put(PayUCheckoutProConstants.CP_HASH_NAME, HASH_NAME);
        ask.put(PayUCheckoutProConstants.CP_HASH_STRING, hashString.toString());
        main.post(() -> listener.generateHash(ask, hashes -> {
            String hash = hashes == null ? null : hashes.get(HASH_NAME);
            if (hash == null || hash.isEmpty()) {
                listener.onError(new ErrorResponse("Payment hash not generated"));
            } else if (answer == Answer.CANCELLED) {
                listener.onPaymentCancel(false);
            } else {
                HashMap<String, Object> response = new HashMap<>();
                response.put(PayUCheckoutProConstants.CP_PAYU_RESPONSE, payuResponse(params, config, hash, answer == Answer.PAID));
                response.put(PayUCheckoutProConstants.CP_MERCHANT_RESPONSE, "");
                if (answer == Answer.PAID) {
                    listener.onPaymentSuccess(response);
                } else {
                    listener.onPaymentFailure(response);
                }
            }
        }));
    }

    private static String invalid(PayUPaymentParams p) {
        String[][] required = {{"key", p.getKey()}, {"txnid", p.getTransactionId()}, {"amount", p.getAmount()},
                {"productinfo", p.getProductInfo()}, {"firstname", p.getFirstName()}, {"email", p.getEmail()},
                {"surl", p.getSurl()}, {"furl", p.getFurl()}};
        for (String[] field : required) {
            if (field[1] == null || field[1].trim().isEmpty()) {
                return "Mandatory param " + field[0] + " is missing";
            }
        }
        try {
            if (new BigDecimal(p.getAmount().trim()).signum() <= 0) {
                return "Invalid amount";
            }
        } catch (NumberFormatException e) {
            return "Invalid amount";
        }
        return null;
    }

    /** PayU's answer: the transaction, the mode the customer was held to, and its status. */
    private static String payuResponse(PayUPaymentParams p, PayUCheckoutProConfig config, String hash, boolean paid) {
        try {
            String mode = "";
            if (config != null && config.getEnforcePaymentList() != null && !config.getEnforcePaymentList().isEmpty()) {
                HashMap<String, String> first = config.getEnforcePaymentList().get(0);
                mode = first.containsKey("card_type") ? first.get("card_type") : first.get("payment_type");
            }
            JSONObject json = new JSONObject();
            json.put("status", paid ? "success" : "failure");
            json.put("txnid", p.getTransactionId());
            json.put("amount", p.getAmount());
            json.put("productinfo", p.getProductInfo());
            json.put("firstname", p.getFirstName());
            json.put("email", p.getEmail());
            json.put("phone", p.getPhone());
            json.put("mode", mode);
            json.put("hash", hash);
            json.put("error_Message", paid ? "No Error" : "Payment not completed by the customer");
            for (String key : p.getAdditionalParams().keySet()) {
                json.put(key, String.valueOf(p.getAdditionalParams().get(key)));
            }
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
