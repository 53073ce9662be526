/*
 * Static helpers for building request text: one appends the concatenation of a key with the web
 * service's var1 value, and one checks whether a string is exactly an int's decimal text.
 */
package com.fennotro;

import com.payu.india.Model.MerchantWebService;
import com.payu.india.PostParams.MerchantWebServicePostParams;

public abstract class PayUParamsBuilder {
    public static void appendParam(MerchantWebService merchantWebService, MerchantWebServicePostParams merchantWebServicePostParams, String str, StringBuilder sb) {
        sb.append(merchantWebServicePostParams.concatParams(str, merchantWebService.getVar1()));
    }

    public static boolean matchesInteger(int value, String str) {
        // For example, (7, "07") is false, because only the exact output of String.valueOf
        // matches.
        return str.equals(String.valueOf(value));
    }
}
