package androidx.work.impl.model;

import com.fennotro.addmoney.payumoney.AddMoneyPayUMoney;
import com.fennotro.addmoney.payumoney.data.PayUPaymentStarter;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResultCallback;

import org.json.JSONObject;

/**
 * The app's reply handler kept under a library name. Kind 16 reads the ADD_MONEY_PAYU order that
 * AddMoneyPayUMoney (b) asked for and hands it to the PayUPaymentStarter (c_3), which opens the
 * checkout; a status other than "1" shows the server's message.
 */
public final class e implements ResultCallback {
    public final int a;
    public final boolean flag;
    public AddMoneyPayUMoney b;
    public PayUPaymentStarter c_3;

    public e(int kind, boolean flag) {
        this.a = kind;
        this.flag = flag;
    }

    @Override
    public void onResult(String response, boolean error) {
        if (error || a != 16) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(response);
            if (reply.getString("status").equals("1")) {
                JSONObject data = reply.getJSONObject("data");
                JSONObject customer = data.getJSONObject("customer");
                c_3.startPayment(data.getString("key"), !data.getString("env").equals("test"), data.getString("txn_id"),
                        data.getString("success"), data.getString("failure"), customer.getString("mobile"),
                        customer.getString("first_name"), customer.getString("email"), data.getString("product_info"),
                        data.getString("salt"));
            } else {
                AppUtils.showToast(b, reply.getString("message"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
