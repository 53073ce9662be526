package com.fennotro.addmoney.payumoney;

import com.fennotro.addmoney.payumoney.data.PayUPaymentStarter;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResultCallback;

import org.json.JSONObject;

/**
 * The reply handler of a PayU add-money order. Kind 16 reads the ADD_MONEY_PAYU order that
 * AddMoneyPayUMoney (activity) asked for and hands it to the PayUPaymentStarter (paymentStarter), which
 * opens the checkout; a status other than "1" shows the server's message.
 */
public final class PayUOrderCallback implements ResultCallback {
    public final int kind;
    public final boolean flag;
    public AddMoneyPayUMoney activity;
    public PayUPaymentStarter paymentStarter;

    public PayUOrderCallback(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onResult(String response, boolean error) {
        if (error || kind != 16) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(response);
            if (reply.getString("status").equals("1")) {
                JSONObject data = reply.getJSONObject("data");
                JSONObject customer = data.getJSONObject("customer");
                paymentStarter.startPayment(data.getString("key"), !data.getString("env").equals("test"), data.getString("txn_id"),
                        data.getString("success"), data.getString("failure"), customer.getString("mobile"),
                        customer.getString("first_name"), customer.getString("email"), data.getString("product_info"),
                        data.getString("salt"));
            } else {
                AppUtils.showToast(activity, reply.getString("message"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
