/*
 * Fixed data for one payment mode row: the id PayUPaymentStarter maps to a checkout type, icon and
 * title resources, and a remark.
 */
package com.fennotro.addmoney.payumoney;

public final class PaymentMode {
    public final int id;
    public final int iconRes;
    public final int titleRes;
    public final String remark;

    public PaymentMode(int id, int iconRes, int titleRes, String remark) {
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.remark = remark;
    }
}
