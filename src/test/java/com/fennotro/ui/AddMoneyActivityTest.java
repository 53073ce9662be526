/*
 * Robolectric tests cover the add-money screen: the wallet balance, the amount presets and checks,
 * and the dialog of payment rows that appears once the server reports which services are active.
 * The helper open starts the activity, optionally with min and max extras, and waits for the
 * balance. gateways then marks services active, enters an amount, presses proceed and returns the
 * dialog once its rows are visible. Tests tap a row and check the intent started, the toast shown,
 * or the order the server recorded, with assertCustomTabFor comparing the newest order against the
 * URL the activity opened.
 */
package com.fennotro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fennotro.ColorRes;
import com.fennotro.HomeTestBase;
import com.fennotro.IdRes;
import com.fennotro.Strings;
import com.fennotro.addmoney.AddMoneyPaymentOption1;
import com.fennotro.data.SelectionItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The add-money screen: balance, amount, the gateways the server reports active, UPI, IMB, IMB2 and PayU. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddMoneyActivityTest extends HomeTestBase {

    private static AddMoneyActivity open(String min, String max) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyActivity.class);
        // Passing null for min starts the screen without limit extras, as most tests do; max is
        // only added alongside min.
        if (min != null) {
            intent.putExtra("min_amount", min).putExtra("max_amount", max);
        }
        AddMoneyActivity activity = Robolectric.buildActivity(AddMoneyActivity.class, intent).setup().get();
        // The balance comes from an asynchronous request, and returning only after it is shown
        // keeps every test from reading an empty view.
        waitFor(() -> activity.walletBalanceView.getText().length() > 0);
        return activity;
    }

    private static Button button(View view, String text) {
        // Searches the view tree below view for the button whose label equals text exactly, so
        // presets are found by labels such as "500".
        return (Button) find(view, v -> v instanceof Button && ((Button) v).getText().toString().equals(text));
    }

    /** Types the amount, proceeds, and returns the gateway dialog once the server has answered. */
    private static Dialog gateways(AddMoneyActivity activity, String amount) {
        // The rows shown depend on which service ids the server reports active, so these ids are
        // set before proceed triggers that request.
        activeServices("29", "31", "32", "33");
        activity.amountInput.setText(amount);
        button(activity.getWindow().getDecorView(), activity.getString(Strings.proceed_to_add_money)).performClick();
        // dialogWith finds the shown dialog that contains the UPI row; the rows' visibility is set
        // only after the server's reply, hence the wait that follows.
        Dialog dialog = dialogWith(IdRes.upi_gateway_layout);
        waitFor(() -> activity.upiGatewayLayout.getVisibility() == View.VISIBLE
                && activity.imbGatewayLayout.getVisibility() == View.VISIBLE);
        return dialog;
    }

    @Test
    public void nonPositiveBalanceIsRed() {
        AddMoneyActivity activity = open(null, null);
        // The balance is formatted with two decimals, so a balance of 0 appears as "0.00".
        assertEquals("0.00", activity.walletBalanceView.getText().toString());
        assertEquals(ContextCompat.getColor(activity, ColorRes.red), activity.walletBalanceView.getCurrentTextColor());
    }

    @Test
    public void positiveBalanceIsNotRed() throws Exception {
        server.credit(MOBILE, "75");
        AddMoneyActivity activity = open(null, null);
        assertEquals("75.00", activity.walletBalanceView.getText().toString());
        // 0xFF000000 is opaque black, the colour the balance takes when it is above zero.
        assertEquals(0xFF000000, activity.walletBalanceView.getCurrentTextColor());
    }

    @Test
    public void presetsFillTheAmountAndShortAmountsGetTheirMessage() {
        AddMoneyActivity activity = open("100.00", "5000.00");
        View root = activity.getWindow().getDecorView();
        // With min "100.00" passed in, the note repeats that minimum exactly as the extra gave it.
        assertEquals("Minimum amount is ₹100.00", ((TextView) activity.findViewById(IdRes.tvNote)).getText().toString());
        button(root, "500").performClick();
        assertEquals("500", activity.amountInput.getText().toString());
        button(root, "5000").performClick();
        assertEquals("5000", activity.amountInput.getText().toString());

        Button proceed = button(root, activity.getString(Strings.proceed_to_add_money));
        // An empty amount and then one below the minimum each set an error on the input and stop
        // before any gateway request.
        activity.amountInput.setText("");
        proceed.performClick();
        assertEquals(activity.getString(Strings.please_enter_amount), activity.amountInput.getError().toString());
        activity.amountInput.setText("50");
        proceed.performClick();
        assertEquals("Minimum amount is ₹100.00", activity.amountInput.getError().toString());
        // The gateway dialog's views were never bound, so this field is still null.
        assertEquals(null, activity.upiGatewayLayout);
    }

    @Test
    public void validAmountListsTheActiveGateways() {
        AddMoneyActivity activity = open(null, null);
        gateways(activity, "100");
        // The second IMB row stays gone because its operator, 670, is only activated in
        // imb2OpensTheCustomTabForTheAmount.
        assertEquals(View.GONE, activity.imbGatewayLayout2.getVisibility());
        assertEquals(View.VISIBLE, activity.payuGatewayLayout.getVisibility());
    }

    @Test
    public void upiAppLinksOpenTheChooserAndAMissingAppsStorePage() {
        AddMoneyActivity activity = open(null, null);
        gateways(activity, "100").findViewById(IdRes.upi_gateway_layout).performClick();
        Dialog chooser = dialogWith(IdRes.bhimLayout);
        // All four app rows show even though no such app is installed in this test.
        for (int id : new int[]{IdRes.bhimLayout, IdRes.phonepeLayout, IdRes.paytmLayout, IdRes.gpayLayout}) {
            assertEquals(View.VISIBLE, chooser.findViewById(id).getVisibility());
        }
        chooser.findViewById(IdRes.bhimLayout).performClick();
        // With the app missing, the row opens the store page for its package instead.
        assertEquals("market://details?id=in.org.npci.upiapp", startedBy(activity).getDataString());
    }

    @Test
    public void upiAppLinkOpensTheInstalledApp() {
        PackageInfo phonepe = new PackageInfo();
        phonepe.packageName = "com.phonepe.app";
        // Registers the package with Robolectric's package manager so the activity finds the app
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(phonepe);
        AddMoneyActivity activity = open(null, null);
        gateways(activity, "100").findViewById(IdRes.upi_gateway_layout).performClick();
        dialogWith(IdRes.phonepeLayout).findViewById(IdRes.phonepeLayout).performClick();
        Intent intent = startedBy(activity);
        assertEquals("com.phonepe.app", intent.getPackage());
        // The payment link carries the amount with two decimals, so 100 becomes am=100.00, and the
        // activity finishes once it has handed off.
        assertTrue(intent.getDataString(), intent.getDataString().startsWith("upi://pay?") && intent.getDataString().contains("&am=100.00&"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upiWithoutAppLinksOpensTheCustomTab() throws Exception {
        // With app links turned off on the server, the UPI row falls back to opening a pay page,
        // as the IMB rows do.
        server.setUpiAppLinks(false);
        AddMoneyActivity activity = open(null, null);
        gateways(activity, "100").findViewById(IdRes.upi_gateway_layout).performClick();
        assertCustomTabFor(activity, "668", "100.00");
    }

    @Test
    public void imbOpensTheCustomTabForTheAmount() throws Exception {
        AddMoneyActivity activity = open(null, null);
        gateways(activity, "250").findViewById(IdRes.imb_gateway_layout).performClick();
        assertCustomTabFor(activity, "669", "250.00");
    }

    @Test
    public void imb2OpensTheCustomTabForTheAmount() throws Exception {
        // The second IMB row appears only when operator 670 is active, and it becomes visible
        // after the dialog is returned, hence the extra wait.
        server.setOperatorActive("670", true);
        AddMoneyActivity activity = open(null, null);
        Dialog dialog = gateways(activity, "300");
        waitFor(() -> activity.imbGatewayLayout2.getVisibility() == View.VISIBLE);
        dialog.findViewById(IdRes.imb_gateway_layout2).performClick();
        assertCustomTabFor(activity, "670", "300.00");
    }

    private void assertCustomTabFor(AddMoneyActivity activity, String gateway, String amount) throws Exception {
        Intent intent = startedBy(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The order just created is the last in the customer's orders; its txn_id must form the
        // opened URL, and its gateway and its two-decimal amount must match.
        JSONArray orders = server.customer(MOBILE).getJSONArray("orders");
        JSONObject order = orders.getJSONObject(orders.length() - 1);
        assertEquals(server.baseUrl() + "pay/" + order.getString("txn_id"), intent.getDataString());
        assertEquals(gateway, order.getString("gateway"));
        assertEquals(amount, order.getString("amount"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gatewayRefusalShowsTheServerMessage() {
        AddMoneyActivity activity = open(null, null);
        // 20000 passes the screen's own checks because open(null, null) set no limits, so the
        // refusal and its message come from the server.
        gateways(activity, "20000").findViewById(IdRes.upi_gateway_layout).performClick();
        assertEquals("Amount must be between Rs 10 and Rs 10000", toastWhenShown());
    }

    @Test
    public void payuRowOpensThePayuOptionsWithTheAmount() {
        AddMoneyActivity activity = open(null, null);
        gateways(activity, "100").findViewById(IdRes.payu_gateway_layout).performClick();
        Intent intent = startedBy(activity);
        assertEquals(AddMoneyPaymentOption1.class.getName(), intent.getComponent().getClassName());
        // The payu row passes service 33, one of the ids made active in gateways, together with
        // the amount as typed, "100", not the two-decimal form sent to the other gateways.
        assertEquals("33", ((SelectionItem) intent.getSerializableExtra("ServiceStatus")).id);
        assertEquals("100", intent.getStringExtra("Amount"));
    }

    @Test
    public void historyCardOpensTheHistory() {
        AddMoneyActivity activity = open(null, null);
        activity.findViewById(IdRes.cvTransactionHistory).performClick();
        assertEquals(HistoryActivity.class.getName(), startedBy(activity).getComponent().getClassName());
    }
}
