/* Stands in for PayU's MerchantWebService (in.payu:payu-sdk; a billing service): only what PayUParamsBuilder calls. */
package com.payu.india.Model;

public class MerchantWebService {
    private String var1;

    public String getVar1() {
        return var1;
    }
}
