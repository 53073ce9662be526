/*
 * Drives the payment confirmation screen against the test server. Before each test, gateway
 * services 29, 31, 32 and 33 are registered as active on the dashboard, so the matching payment
 * options can appear. open builds the screen for an operator and amount and waits for the
 * commission figures. pay taps Pay and passes the MPIN gate. The tests cover the cashback and
 * surcharge arithmetic, the wallet balance label, and what each gateway does: wallet, a UPI app
 * chooser, PayU checkout and an IMB page in a custom tab.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.browser.customtabs.CustomTabsIntent;

import com.fennotro.HomeActivity;
import com.fennotro.IdRes;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.PayUCheckoutPro;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Payment confirmation: commission, balance, active gateways and each way to pay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MobileRecharge3Test extends RechargeTestBase {

    @Before
    public void gatewayServicesOnTheDashboard() {
        // HomeActivity.services is static, so it is replaced before activeServices fills it;
        // otherwise services from an earlier test would carry over.
        HomeActivity.services = new ArrayList();
        activeServices("29", "31", "32", "33");
    }

    /**
     * The operator id decides the commission shown in these tests: "1" gives a cashback, "12" a
     * flat surcharge and "13" a percentage surcharge.
     */
    private static MobileRecharge3 open(String operatorId, String amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileRecharge3.class).putExtra("ServiceStatus", prepaid())
                .putExtra("mobile_number", "9123456780").putExtra("operator_id", operatorId).putExtra("operator", "Airtel")
                .putExtra("circle_id", "2").putExtra("circle", "Mumbai").putExtra("image", "operator_1.png").putExtra("amount", amount);
        MobileRecharge3 activity = Robolectric.buildActivity(MobileRecharge3.class, intent).setup().get();
        // The commission arrives from the server after setup, so the screen counts as ready only
        // once the cashback text is filled.
        waitFor(() -> !activity.cashbackText.getText().toString().isEmpty());
        return activity;
    }

    /** Taps Pay, passes the MPIN gate and returns the gate's intent. */
    static Intent pay(MobileRecharge3 activity) {
        // The wallet radio's grandparent is the payment form, and Pay is its last child; Pay is
        // found by position, so moving it in the layout breaks this helper.
        ViewGroup form = (ViewGroup) activity.walletRadio.getParent().getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult pin = shadowOf(activity).getNextStartedActivityForResult();
        // Answering the MPIN screen with Status true lets the payment go ahead.
        shadowOf(activity).receiveResult(pin.intent, Activity.RESULT_OK, new Intent().putExtra("Status", true));
        // Clearing the started activities leaves only what the payment itself starts for startedBy
        // to find.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return pin.intent;
    }

    private static String shown(MobileRecharge3 activity) {
        // Joins the label, percentage, commission, total saving and payable amount, in that order.
        return activity.cashbackLabelText.getText() + " " + activity.cashbackPercentText.getText() + " " + activity.cashbackText.getText()
                + " " + activity.totalSavingText.getText() + " " + activity.payableText.getText();
    }

    @Test
    public void confirmationShowsCashbackWalletBalanceAndTheGatewaysTheServerReportsActive() throws Exception {
        server.credit(MOBILE, "250");
        MobileRecharge3 activity = open("1", "299");
        assertEquals("Recharge for Airtel", activity.operatorText.getText().toString());
        // 2 % of 299 is 5.98, which is shown as both cashback and total saving, while the payable
        // amount stays 299.
        assertEquals("Cashback (2 %) 5.98 5.98 299", shown(activity));
        // The balance comes from a separate request and is shown with the rupee sign and two
        // decimals.
        waitFor(() -> activity.walletRadio.getText().toString().equals("Wallet (\u20B9250.00)"));
        waitFor(() -> activity.upiRadio.getVisibility() == View.VISIBLE && activity.imbRadio.getVisibility() == View.VISIBLE
                && activity.payuRadio.getVisibility() == View.VISIBLE);
        // The second IMB option stays hidden even with these four services active.
        assertEquals(View.GONE, activity.imb2Radio.getVisibility());
    }

    @Test
    public void surchargeFlatOrPercentIsAddedToThePayableAmount() {
        // A flat surcharge of 5 on 500 makes 505 payable; with no percentage, the label is
        // followed by an empty field, which leaves two spaces.
        assertEquals("Surcharge  5 0.00 505", shown(open("12", "500")));
        // 1% of 500 is 5.00, which again gives 505.
        assertEquals("Surcharge (1%) 5.00 0.00 505", shown(open("13", "500")));
    }

    @Test
    public void surchargeIsPaidButTheOperatorIsAskedForTheRechargeAmount() throws Exception {
        server.credit(MOBILE, "600");
        pay(open("12", "500"));
        // 600 minus the 505 payable leaves 95.00 in the wallet.
        waitFor(() -> server.balance(MOBILE).equals("95.00"));
        // The operator is still asked for 500.00, without the surcharge.
        assertEquals("500.00", server.customer(MOBILE).getJSONArray("recharges").getJSONObject(0).getString("recharge_amount"));
    }

    @Test
    public void walletPaymentWithTooLittleBalanceShowsTheServersMessage() throws Exception {
        MobileRecharge3 activity = open("1", "299");
        pay(activity);
        assertToast("Insufficient wallet balance");
        // Nothing was credited, so the balance stays 0.00 and no recharge is recorded.
        assertEquals("0.00", server.balance(MOBILE));
        assertEquals(0, server.customer(MOBILE).getJSONArray("recharges").length());
    }

    /**
     * Chooses UPI, pays and returns the app chooser dialog once its BHIM option exists.
     */
    private static Dialog upiAppChooser(MobileRecharge3 activity) {
        waitFor(() -> activity.upiRadio.getVisibility() == View.VISIBLE);
        activity.upiRadio.performClick();
        pay(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(IdRes.bhimLayout) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void upiOpensTheChosenAppWithTheServersPaymentLink() throws Exception {
        PackageInfo phonePe = new PackageInfo();
        phonePe.packageName = "com.phonepe.app";
        // Registering the PhonePe package makes the chooser treat that app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(phonePe);
        MobileRecharge3 activity = open("1", "299");
        upiAppChooser(activity).findViewById(IdRes.phonepeLayout).performClick();
        Intent app = startedBy(activity);
        JSONObject order = server.customer(MOBILE).getJSONArray("orders").getJSONObject(0);
        assertEquals("com.phonepe.app", app.getPackage());
        // The deep link carries the server's order id as tr and the amount with two decimals as
        // am.
        assertTrue(app.getDataString().startsWith("upi://pay?") && app.getDataString().contains("tr=" + order.getString("txn_id") + "&am=299.00"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upiAppNotInstalledOpensItsStorePage() {
        MobileRecharge3 activity = open("1", "299");
        upiAppChooser(activity).findViewById(IdRes.bhimLayout).performClick();
        // BHIM is not installed, so its store page is opened instead, and the confirmation screen
        // stays open.
        assertEquals("market://details?id=in.org.npci.upiapp", startedBy(activity).getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void payUOpensTheCheckoutForTheServersOrderWhichStaysUnpaid() throws Exception {
        MobileRecharge3 activity = open("1", "299");
        waitFor(() -> activity.payuRadio.getVisibility() == View.VISIBLE);
        activity.payuRadio.performClick();
        // The last params are kept so that waitFor can notice, by reference, when a new checkout
        // starts.
        PayUPaymentParams before = PayUCheckoutPro.lastParams();
        pay(activity);
        waitFor(() -> PayUCheckoutPro.lastParams() != before);
        PayUPaymentParams params = PayUCheckoutPro.lastParams();
        JSONObject order = server.customer(MOBILE).getJSONArray("orders").getJSONObject(0);
        String page = server.baseUrl() + "pay/" + order.getString("txn_id");
        // The order records gateway 675; the checkout gets its txn id, the amount, udf1 set to
        // RECHARGE, and the server's pay page as both the success URL and the failure URL.
        assertEquals("675 " + order.getString("txn_id") + " 299 RECHARGE " + page + " " + page, order.getString("gateway") + " "
                + params.getTransactionId() + " " + params.getAmount() + " " + params.getAdditionalParams().get("udf1") + " "
                + params.getSurl() + " " + params.getFurl());
        // With no answer queued, the checkout does not end as paid: a "Failed" toast appears, the
        // order keeps status "3", and the screen stays open.
        assertToast("Failed");
        assertEquals("3", server.customer(MOBILE).getJSONArray("orders").getJSONObject(0).getString("status"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidPayUCheckoutHandsTheRechargeBack() throws Exception {
        MobileRecharge3 activity = open("1", "299");
        waitFor(() -> activity.payuRadio.getVisibility() == View.VISIBLE);
        activity.payuRadio.performClick();
        // The next checkout reports a paid result.
        PayUCheckoutPro.answerNext(PayUCheckoutPro.Answer.PAID);
        pay(activity);
        waitFor(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The screen returns Response "2" and the amount to its caller.
        assertEquals("2 299", shadow.getResultIntent().getStringExtra("Response") + " " + shadow.getResultIntent().getStringExtra("Amount"));
    }

    @Test
    public void imbOpensTheServersPaymentPageInACustomTab() throws Exception {
        MobileRecharge3 activity = open("1", "299");
        waitFor(() -> activity.imbRadio.getVisibility() == View.VISIBLE);
        activity.imbRadio.performClick();
        pay(activity);
        Intent tab = startedBy(activity);
        JSONObject order = server.customer(MOBILE).getJSONArray("orders").getJSONObject(0);
        // The IMB order records gateway 669 and the amount with two decimals.
        assertEquals("669 299.00", order.getString("gateway") + " " + order.getString("amount"));
        assertEquals(server.baseUrl() + "pay/" + order.getString("txn_id"), tab.getDataString());
        // The session extra shows that the page was opened as a custom tab rather than as a plain
        // browser intent.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertTrue(activity.isFinishing());
    }
}
