/*
 * Serializable holder for one mobile recharge plan's description, amount, validity and key, all
 * strings; toString prints the four quoted fields for logs.
 */
package com.fennotro.data;

import androidx.annotation.NonNull;

import java.io.Serializable;

public final class MobilePlanDetails implements Serializable {
    public String description, rechargeAmount, validity, key;

    @NonNull
    @Override
    public String toString() {
        return "MobilePlanDetails{" +
                "description='" + description + '\'' +
                ", rechargeAmount='" + rechargeAmount + '\'' +
                ", validity='" + validity + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
