/*
 * Drives the amount screen with operator, remark, limit and amount extras: it types an amount and
 * presses pay. It then reads the toast, the parameters and config that PayUCheckoutPro last
 * received, and the customer's orders and balance on the server. PayUCheckoutPro.answerNext
 * chooses how the next checkout ends; without it the checkout is reported as failed.
 */
package com.fennotro.addmoney.payumoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.HomeTestBase;
import com.fennotro.IdRes;
import com.fennotro.Strings;
import com.payu.checkoutpro.PayUCheckoutPro;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The PayU amount screen: limits, its one payment mode, the order and the PayU checkout's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddMoneyPayUMoneyTest extends HomeTestBase {

    private static AddMoneyPayUMoney open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyPayUMoney.class)
                .putExtra("operator_id", "675").putExtra("operator_remark", "UPI through PayU")
                .putExtra("min_amount", "10.00").putExtra("max_amount", "20000.00").putExtra("Amount", "100");
        return Robolectric.buildActivity(AddMoneyPayUMoney.class, intent).setup().get();
    }

    /**
     * Resetting ShadowToast first makes toastWhenShown return the toast from this click rather
     * than one left by an earlier click.
     */
    private static String pay(AddMoneyPayUMoney activity, String amount) {
        ShadowToast.reset();
        ((EditText) activity.findViewById(IdRes.txtUPIAmount)).setText(amount);
        activity.findViewById(IdRes.btnPayAmount).performClick();
        return toastWhenShown();
    }

    @Test
    public void paysTheTypedAmountAndShowsTheUnpaidCheckoutAsFailure() throws Exception {
        AddMoneyPayUMoney activity = open();
        assertEquals("Minimum amount is ₹10.00", ((TextView) activity.findViewById(IdRes.text1)).getText().toString());
        assertEquals("Maximum amount is ₹20000.00", ((TextView) activity.findViewById(IdRes.text2)).getText().toString());
        ListView modes = activity.findViewById(IdRes.lvPaymentModes);
        assertEquals(1, modes.getAdapter().getCount());
        // Operator 675 offers exactly one mode, and its title resource must be the UPI string.
        assertEquals(Strings.upi, ((PaymentMode) modes.getAdapter().getItem(0)).titleRes);

        assertEquals(activity.getString(Strings.failed_to_add_payment), pay(activity, "150"));
        // The typed 150 reaches the checkout as typed and UPI is enforced as the payment type. The
        // server's latest order carries the checkout's transaction id, with the amount formatted
        // as 150.00.
        assertEquals("150", PayUCheckoutPro.lastParams().getAmount());
        assertEquals("UPI", PayUCheckoutPro.lastConfig().getEnforcePaymentList().get(0).get("payment_type"));
        JSONArray orders = server.customer(MOBILE).getJSONArray("orders");
        JSONObject order = orders.getJSONObject(orders.length() - 1);
        assertEquals(PayUCheckoutPro.lastParams().getTransactionId(), order.getString("txn_id"));
        assertEquals("150.00", order.getString("amount"));
        // The balance stays 0.00 because the unpaid checkout adds nothing.
        assertEquals("0.00", server.balance(MOBILE));
    }

    @Test
    public void paidCheckoutReportsMoneyAddedAndCloses() {
        AddMoneyPayUMoney activity = open();
        // answerNext(PAID) makes the next checkout succeed, which shows the wallet message and
        // finishes the screen.
        PayUCheckoutPro.answerNext(PayUCheckoutPro.Answer.PAID);
        assertEquals(activity.getString(Strings.money_added_to_wallet_successfully), pay(activity, "100"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void amountsOutsideTheLimitsAreRefused() throws Exception {
        AddMoneyPayUMoney activity = open();
        // 5 is under the 10.00 minimum and 30000 is over the 20000.00 maximum. Each is refused
        // with that limit's own message, and no order is created.
        assertEquals("Minimum amount is ₹10.00", pay(activity, "5"));
        assertEquals("Maximum amount is ₹20000.00", pay(activity, "30000"));
        assertEquals(0, server.customer(MOBILE).getJSONArray("orders").length());
    }

    @Test
    public void anOperatorWithoutAModeAsksForOne() throws Exception {
        // Operator 999 has no payment mode and no Amount extra is given, so paying asks for a mode
        // and creates no order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyPayUMoney.class)
                .putExtra("operator_id", "999").putExtra("operator_remark", "").putExtra("min_amount", "10.00").putExtra("max_amount", "20000.00");
        AddMoneyPayUMoney activity = Robolectric.buildActivity(AddMoneyPayUMoney.class, intent).setup().get();
        assertEquals(activity.getString(Strings.please_select_payment_mode), pay(activity, "100"));
        assertEquals(0, server.customer(MOBILE).getJSONArray("orders").length());
    }

    @Test
    public void serverRefusalOfTheOrderShowsItsMessage() throws Exception {
        // With the operator inactive, the server refuses the order and its message is shown as the
        // toast.
        server.setOperatorActive("675", false);
        assertEquals("PayU is not available", pay(open(), "100"));
    }
}
