/* Stands in for PayU's MerchantWebServicePostParams (in.payu:payu-sdk; a billing service): only what PayUParamsBuilder calls. */
package com.payu.india.PostParams;

public class MerchantWebServicePostParams {
    /** One form field: key=value&amp; (an empty value for null). */
    public String concatParams(String key, String value) {
        return key + "=" + (value == null ? "" : value) + "&";
    }
}
