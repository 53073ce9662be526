/*
 * Exercises the bill payment screen end to end against the test server. A run opens the screen
 * with a service item, answers the operator pick, fills the rows the operator defines, fetches a
 * bill or proceeds, and pays on the confirm screen through the MPIN gate. Helpers build the
 * screen, answer result-based starts through Robolectric's shadow, and reach rows of
 * parametersLayout by index. Several tests reset the static HomeActivity.services and
 * activeServiceIds lists, which change the payment options the confirm screen shows, so those
 * lists are shared between tests. Balance and record checks are polled because the app's calls
 * complete asynchronously.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;
import com.fennotro.IdRes;
import com.fennotro.data.ReportData;
import com.fennotro.data.SelectionItem;
import com.fennotro.data.ServiceParameter;
import com.fennotro.profile.ContactUs;
import com.payu.checkoutpro.PayUCheckoutPro;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Bill payment services against the server stand-in: the form, fetch bill, proceed and the picks. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends RechargeTestBase {

    /**
     * Builds and fully starts Service for an active service item, and the server's data decides
     * which operators and fields follow.
     */
    static Service openService(String id, String name, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Service.class)
                .putExtra("ServiceStatus", serviceStatus(id, name, type));
        return Robolectric.buildActivity(Service.class, intent).setup().get();
    }

    /** Answers the operator pick as SelectOperator does, and waits for the parameter rows. */
    static void chooseOperator(Service service, String id, String name, int rows) throws Exception {
        // Takes the pending start off the queue, so it must follow the click that asked for the
        // operator. It throws if no pick was started, because the result is null.
        ShadowActivity.IntentForResult pick = shadowOf(service).getNextStartedActivityForResult();
        assertEquals(SelectOperator.class.getName(), pick.intent.getComponent().getClassName());
        // Replies under RESULT_OK with the same three extras SelectOperator returns, with the
        // image named from the id.
        shadowOf(service).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putExtra("OperatorID", id).putExtra("OperatorName", name).putExtra("OperatorImage", "operator_" + id + ".png"));
        // The form is rebuilt once the operator's parameters load, so the child count is the
        // readiness signal. rows must equal that operator's parameter count, or the wait never
        // succeeds.
        waitFor(() -> service.parametersLayout.getChildCount() == rows);
    }

    /**
     * Each parameter row holds an editable field and a TextView carrying the value's key. row is
     * the row's index in parametersLayout.
     */
    static EditText field(Service service, int row) {
        return service.parametersLayout.getChildAt(row).findViewById(IdRes.txtParameter);
    }

    static TextView key(Service service, int row) {
        return service.parametersLayout.getChildAt(row).findViewById(IdRes.tvParameterID);
    }

    /**
     * A select row opens a popup menu when clicked. The item whose title equals option is clicked
     * through the popup's listener. If no title matches, nothing is chosen and no error is raised.
     */
    static void choose(Service service, int row, String option) {
        field(service, row).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(option)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
    }

    /** City Gas (service 6): BP Number, Connection (select), Customer Code, Reading Date, Amount. */
    static Service cityGas() throws Exception {
        // Service 6 with operator 41 yields the five rows the City Gas tests rely on.
        Service service = openService("6", "Piped Gas", "2");
        service.operatorNameEdit.performClick();
        chooseOperator(service, "41", "City Gas", 5);
        return service;
    }

    @Test
    public void operatorParametersBuildTheFormAndKeepTypedValues() throws Exception {
        Service service = openService("6", "Piped Gas", "2");
        service.helpSupportView.performClick();
        assertEquals(ContactUs.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());

        service.operatorNameEdit.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(service).getNextStartedActivityForResult();
        // The operator pick must be started under request code 9876.
        assertEquals(9876, pick.requestCode);
        // Instead of a built reply, the real SelectOperator runs on the pick intent. It picks this
        // service's only operator by itself, and its result intent is passed back unchanged.
        SelectOperator operators = Robolectric.buildActivity(SelectOperator.class, pick.intent).setup().get();
        waitFor(operators::isFinishing);
        shadowOf(service).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(operators).getResultIntent());
        waitFor(() -> service.parametersLayout.getChildCount() == 5);

        assertEquals("City Gas", service.operatorNameEdit.getText().toString());
        assertEquals("Enter BP Number", field(service, 0).getHint().toString());
        assertEquals("Select Connection", field(service, 1).getHint().toString());
        // Twelve digits are typed but only ten are kept, so the BP Number field caps its length at
        // ten.
        field(service, 0).setText("123456789012");
        assertEquals("1234567890", field(service, 0).getText().toString());
        // Lower-case input comes back upper-case, so the Customer Code field capitalises what is
        // typed.
        field(service, 2).setText("ab12");
        assertEquals("AB12", field(service, 2).getText().toString());
        // For this operator, the button grid (first button Fetch bill) and the Proceed button are
        // both shown.
        assertEquals(View.VISIBLE, service.buttonGrid.getVisibility());
        assertEquals("Fetch bill", ((TextView) service.buttonGrid.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, service.proceedButton.getVisibility());

        // Picking the same operator again rebuilds the five rows but must keep the values typed
        // into them.
        service.operatorNameEdit.performClick();
        chooseOperator(service, "41", "City Gas", 5);
        assertEquals("1234567890", field(service, 0).getText().toString());
        assertEquals("AB12", field(service, 2).getText().toString());
    }

    @Test
    public void customerInfoAndPlanSheetButtons() throws Exception {
        Service service = openService("4", "DTH", "1");
        service.operatorNameEdit.performClick();
        // Operator 21 under service 4 yields two rows. The grid's first button is Customer info
        // and its second opens the plan sheet.
        chooseOperator(service, "21", "Tata Play", 2);
        assertEquals("Customer info", ((TextView) service.buttonGrid.getChildAt(0)).getText().toString());
        service.buttonGrid.getChildAt(1).performClick();
        Intent sheet = shadowOf(service).getNextStartedActivity();
        assertEquals(PlanSheet.class.getName(), sheet.getComponent().getClassName());
        // The plan sheet image is named from the operator id, so operator 21 gives
        // plan_sheet_21.png.
        assertEquals("plan_sheet_21.png", sheet.getStringExtra("PlanImage"));
    }

    @Test
    public void billingUnitAndOptionFillTheirOwnRowsAndTheBillCarriesTheSurcharge() throws Exception {
        Service service = openService("5", "Electricity", "2");
        service.operatorNameEdit.performClick();
        chooseOperator(service, "31", "State Power Board", 4);
        // Proceed is hidden for this operator, so payment has to go through Fetch bill.
        assertEquals(View.GONE, service.proceedButton.getVisibility());

        field(service, 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(service).getNextStartedActivityForResult();
        // Tapping the billing-unit row starts SelectBillingUnit under request code 9999, apart
        // from the operator pick's 9876.
        assertEquals(9999, pick.requestCode);
        SelectBillingUnit units = Robolectric.buildActivity(SelectBillingUnit.class, pick.intent).setup().get();
        // The adapter is null until the five units load, so both conditions are polled.
        waitFor(() -> units.listView.getAdapter() != null && units.listView.getAdapter().getCount() == 5);
        ((SearchView) units.findViewById(IdRes.txtSearch)).setQuery("nagpur", false);
        ListView list = units.listView;
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(units.isFinishing());
        shadowOf(service).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(units).getResultIntent());
        // The chosen unit's code fills both the visible field and, as checked below, the row's
        // key.
        assertEquals("5110", field(service, 1).getText().toString());

        // Choosing from a popup shows the option's title in the field but stores its short key in
        // the row's key view. Row 1's unit key stays as it was.
        choose(service, 2, "High Tension");
        assertEquals("High Tension", field(service, 2).getText().toString());
        assertEquals("HT", key(service, 2).getText().toString());
        assertEquals("5110", key(service, 1).getText().toString());

        field(service, 0).setText("555000111");
        // Fetch bill with the account number filled starts the confirm screen once the server
        // returns the bill.
        service.buttonGrid.getChildAt(0).performClick();
        waitFor(() -> shadowOf(service).peekNextStartedActivityForResult() != null);
        Intent start = shadowOf(service).getNextStartedActivityForResult().intent;
        // The fetched bill travels to the confirm screen as a JSON string in the bill extra.
        String amount = new JSONObject(start.getStringExtra("bill")).getString("amount");
        ServiceConfirm confirm = Robolectric.buildActivity(ServiceConfirm.class, start).setup().get();
        // A fetched bill fixes the amount, so the amount input is disabled.
        assertFalse(confirm.amountInput.isEnabled());
        // Payable is the bill amount plus a flat 5 shown as a surcharge, so a bill of 100.00 gives
        // 105.00. toPlainString keeps the bill's scale, so the screen must show the same digits.
        String payable = new BigDecimal(amount).add(new BigDecimal("5")).toPlainString();
        waitFor(() -> confirm.payableAmountView.getText().toString().equals(payable));
        assertEquals("Surcharge", confirm.cashbackLabelView.getText().toString());

        // The large credit keeps the wallet above the payable amount.
        server.credit(MOBILE, "50000");
        payAfterPin(confirm);
        // The balance must fall by the payable amount, surcharge included, while the recorded
        // recharge_amount stays the bill amount. compareTo ignores scale, so 105 and 105.00
        // compare equal.
        waitFor(() -> new BigDecimal(server.balance(MOBILE)).compareTo(new BigDecimal("50000").subtract(new BigDecimal(payable))) == 0);
        assertEquals(0, new BigDecimal(amount).compareTo(new BigDecimal(server.customer(MOBILE).getJSONArray("recharges").getJSONObject(0).getString("recharge_amount"))));
    }

    @Test
    public void datePickerFillsDayMonthYearUpToToday() throws Exception {
        Service service = cityGas();
        // Row 3, Reading Date, opens a DatePickerDialog whose maximum date is no later than now,
        // so future dates are not offered.
        field(service, 3).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // DatePicker months are zero-based, so month 0 is written as 01 in the zero-padded
        // dd/MM/yyyy text.
        picker.updateDate(2024, 0, 5);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("05/01/2024", field(service, 3).getText().toString());
    }

    @Test
    public void fetchBillOpensConfirmWithTheAccountsBill() throws Exception {
        Service service = cityGas();
        field(service, 0).setText("1234567890");
        // Connection is a select row, chosen through its popup by title.
        choose(service, 1, "Commercial");
        service.buttonGrid.getChildAt(0).performClick();
        waitFor(() -> shadowOf(service).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult confirm = shadowOf(service).getNextStartedActivityForResult();
        // The confirm screen is started for result under request code 2001.
        assertEquals(2001, confirm.requestCode);
        assertEquals(ServiceConfirm.class.getName(), confirm.intent.getComponent().getClassName());
        JSONObject bill = new JSONObject(confirm.intent.getStringExtra("bill"));

        // Fetching again for the same account must return the same amount and bill number.
        service.buttonGrid.getChildAt(0).performClick();
        waitFor(() -> shadowOf(service).peekNextStartedActivityForResult() != null);
        JSONObject again = new JSONObject(shadowOf(service).getNextStartedActivityForResult().intent.getStringExtra("bill"));
        assertEquals(bill.getString("amount"), again.getString("amount"));
        assertEquals(bill.getString("bill_number"), again.getString("bill_number"));
    }

    @Test
    public void fetchBillNeedsTheRequiredFields() throws Exception {
        Service service = cityGas();
        // With nothing entered, the first empty text row gets an inline error. Once that row is
        // filled, the empty select row is reported by a toast instead.
        service.buttonGrid.getChildAt(0).performClick();
        assertEquals("Please enter BP Number.", field(service, 0).getError().toString());
        field(service, 0).setText("1234567890");
        service.buttonGrid.getChildAt(0).performClick();
        assertEquals("Please select Connection.", ShadowToast.getTextOfLatestToast());
        // Idling the main looper runs anything posted before the check that no confirm screen was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(service).getNextStartedActivityForResult());
    }

    @Test
    public void proceedWithoutFetchingSendsTheEnteredValues() throws Exception {
        Service service = cityGas();
        // An amount of 0 is rejected like an empty one, so proceed returns null and the amount row
        // gets an inline error.
        assertNull(proceed(service, "0"));
        assertEquals("Please enter Amount.", field(service, 4).getError().toString());

        field(service, 4).setText("250");
        service.proceedButton.performClick();
        ShadowActivity.IntentForResult confirm = shadowOf(service).getNextStartedActivityForResult();
        assertEquals(2001, confirm.requestCode);
        // Without a fetch there is no bill extra. The entered values travel in service_parameters,
        // in row order.
        assertFalse(confirm.intent.hasExtra("bill"));
        ReportData values = (ReportData) confirm.intent.getSerializableExtra("service_parameters");
        assertEquals("1234567890", ((ServiceParameter) values.parameters.get(0)).value);
        // A select row's value is stored as JSON holding the option's key, here C for Commercial.
        assertEquals("C", new JSONObject(((ServiceParameter) values.parameters.get(1)).value).getString("key"));
        assertEquals("250", ((ServiceParameter) values.parameters.get(4)).value);
    }

    /** Runs the City Gas form through Proceed with an amount, and returns the ServiceConfirm start. */
    static ShadowActivity.IntentForResult proceed(Service service, String amount) {
        // Fills the two required City Gas rows, then Amount. Returns null when Proceed starts
        // nothing.
        field(service, 0).setText("1234567890");
        choose(service, 1, "Commercial");
        field(service, 4).setText(amount);
        service.proceedButton.performClick();
        return shadowOf(service).getNextStartedActivityForResult();
    }

    /** Taps Pay, checks the MPIN gate is asked first, and answers it as a right MPIN does. */
    static void payAfterPin(ServiceConfirm confirm) {
        // Pay first starts EnterPIN for result. The payment itself runs only after the RESULT_OK
        // reply with Status true.
        confirm.onPayClick(null);
        ShadowActivity.IntentForResult pin = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(EnterPIN.class.getName(), pin.intent.getComponent().getClassName());
        assertTrue(pin.intent.getBooleanExtra("isRecharge", false));
        shadowOf(confirm).receiveResult(pin.intent, Activity.RESULT_OK, new Intent().putExtra("Status", true));
    }

    @Test
    public void walletPaymentOfAFetchedBillDebitsAndIsListed() throws Exception {
        server.credit(MOBILE, "5000");
        // With the gateway list emptied, the confirm screen hides UPI, as asserted below.
        HomeActivity.services.clear();
        Service service = cityGas();
        field(service, 0).setText("1234567890");
        choose(service, 1, "Commercial");
        service.buttonGrid.getChildAt(0).performClick();
        waitFor(() -> shadowOf(service).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult start = shadowOf(service).getNextStartedActivityForResult();
        String amount = new JSONObject(start.intent.getStringExtra("bill")).getString("amount");

        ServiceConfirm confirm = Robolectric.buildActivity(ServiceConfirm.class, start.intent).setup().get();
        // The fetched bill shows as five key-value rows, starting with the customer name.
        assertEquals(5, confirm.billLayout.getChildCount());
        assertEquals("Customer Name", ((TextView) confirm.billLayout.getChildAt(0).findViewById(IdRes.tvKey)).getText().toString());
        assertEquals("Commercial", ((TextView) confirm.parametersLayout.getChildAt(1).findViewById(IdRes.tvValue)).getText().toString());
        assertEquals(amount, confirm.amountInput.getText().toString());
        assertEquals(amount, confirm.payableAmountView.getText().toString());
        assertEquals(View.GONE, confirm.upiRadio.getVisibility());
        // Cashback is 0.5% of the amount, rounded half up to two places. For 250.00 that is 1.25;
        // for 301.00 it is 1.505, which rounds to 1.51.
        BigDecimal cashback = new BigDecimal(amount).multiply(new BigDecimal("0.005")).setScale(2, RoundingMode.HALF_UP);
        // The wallet label shows the balance with two decimals once the balance call returns, and
        // the cashback is shown alongside.
        waitFor(() -> confirm.walletRadio.getText().toString().equals("Wallet (\u20b95000.00)")
                && confirm.cashbackView.getText().toString().equals(cashback.toPlainString()));

        // An empty amount stops Pay before the MPIN gate, so no start is queued.
        confirm.amountInput.setText("");
        confirm.onPayClick(null);
        assertEquals("Please enter amount", confirm.amountInput.getError().toString());
        assertNull(shadowOf(confirm).getNextStartedActivityForResult());
        confirm.amountInput.setText(amount);

        payAfterPin(confirm);
        assertTrue(confirm.isFinishing());
        Intent result = shadowOf(confirm).getResultIntent();
        // The Response extra on the confirm screen's result is what Service's result handler
        // receives below.
        assertEquals("2", result.getStringExtra("Response"));
        // The wallet is debited the amount and credited back the cashback: 5000 - 250.00 + 1.25
        // gives 4751.25, compared as a plain string.
        waitFor(() -> server.balance(MOBILE).equals(new BigDecimal("5000").subtract(new BigDecimal(amount)).add(cashback).toPlainString()));
        JSONObject paid = server.customer(MOBILE).getJSONArray("recharges").getJSONObject(0);
        assertEquals("1234567890", paid.getString("number"));
        assertEquals("6", paid.getString("service"));

        // Passing the confirm result back to Service shows a completion dialog whose number line
        // starts with the account and the connection type. OK closes the dialog and finishes
        // Service.
        shadowOf(service).receiveResult(start.intent, Activity.RESULT_OK, result);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Bill payment request submitted", ((TextView) done.findViewById(IdRes.tvTitle)).getText().toString());
        assertTrue(((TextView) done.findViewById(IdRes.tvNumber)).getText().toString().startsWith("1234567890\nCommercial"));
        done.findViewById(IdRes.btnOk).performClick();
        assertFalse(done.isShowing());
        assertTrue(service.isFinishing());

        // The history for service 6 lists only this payment. Tapping its row opens the details for
        // the same recharge_id and closes the history.
        ServiceHistory history = Robolectric.buildActivity(ServiceHistory.class,
                new Intent().putExtra("ServiceStatus", serviceStatus("6", "Piped Gas", "2"))).setup().get();
        waitFor(() -> history.historyList.getAdapter() != null && history.historyList.getAdapter().getCount() == 1);
        assertEquals(View.GONE, history.loadingAnimation.getVisibility());
        View row = history.historyList.getAdapter().getView(0, null, history.historyList);
        assertEquals("1234567890", ((TextView) row.findViewById(IdRes.tvNumber)).getText().toString());
        assertEquals("Success", ((TextView) row.findViewById(IdRes.tvStatus)).getText().toString());
        row.performClick();
        Intent details = shadowOf(history).getNextStartedActivity();
        assertEquals(RecentRechargeDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(paid.getString("recharge_id"), details.getStringExtra("recharge_id"));
        assertTrue(history.isFinishing());
    }

    @Test
    public void historyOpensFromTheMenuAndTheRecentPaymentsLink() {
        Service service = openService("6", "Piped Gas", "2");
        // The History menu item passes the same service item on, so its id arrives intact.
        shadowOf(service).clickMenuItem(IdRes.miHistory);
        Intent fromMenu = shadowOf(service).getNextStartedActivity();
        assertEquals(ServiceHistory.class.getName(), fromMenu.getComponent().getClassName());
        assertEquals("6", ((SelectionItem) fromMenu.getSerializableExtra("ServiceStatus")).id);
        service.onRecentPaymentsClick(null);
        assertEquals(ServiceHistory.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activeGatewaysShowAndUpiOffersTheAppsAndImbOpensThePaymentPage() throws Exception {
        HomeActivity.services.clear();
        HomeActivity.activeServiceIds.clear();
        // Registers services 29, 31, 32 and 33 as active. With these, the confirm screen shows the
        // UPI, IMB and PayU options and keeps imb2 hidden.
        for (String id : new String[]{"29", "31", "32", "33"}) {
            HomeActivity.services.add(serviceStatus(id, "Gateway " + id, "3"));
            HomeActivity.activeServiceIds.add(id);
        }
        Service service = cityGas();
        ShadowActivity.IntentForResult start = proceed(service, "250");
        ServiceConfirm upi = Robolectric.buildActivity(ServiceConfirm.class, start.intent).setup().get();
        waitFor(() -> upi.upiRadio.getVisibility() == View.VISIBLE && upi.imbRadio.getVisibility() == View.VISIBLE
                && upi.payuRadio.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, upi.imb2Radio.getVisibility());

        // Paying by UPI after the MPIN opens a dialog listing four app rows. Tapping the first
        // starts a market details link.
        upi.upiRadio.setChecked(true);
        payAfterPin(upi);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(IdRes.bhimLayout) != null);
        Dialog apps = ShadowDialog.getLatestDialog();
        for (int id : new int[]{IdRes.bhimLayout, IdRes.phonepeLayout, IdRes.paytmLayout, IdRes.gpayLayout}) {
            assertEquals(View.VISIBLE, apps.findViewById(id).getVisibility());
        }
        apps.findViewById(IdRes.bhimLayout).performClick();
        assertEquals("market://details?id=in.org.npci.upiapp", shadowOf(upi).getNextStartedActivity().getDataString());

        // A fresh confirm screen is built from the same start intent for the IMB path.
        ServiceConfirm imb = Robolectric.buildActivity(ServiceConfirm.class, start.intent).setup().get();
        waitFor(() -> imb.imbRadio.getVisibility() == View.VISIBLE);
        imb.imbRadio.setChecked(true);
        payAfterPin(imb);
        waitFor(imb::isFinishing);
        // The second order on record is read as the IMB order.
        JSONObject order = server.customer(MOBILE).getJSONArray("orders").getJSONObject(1);
        assertEquals("669", order.getString("gateway"));
        // The order stores the amount with two decimals, although 250 was typed.
        assertEquals("250.00", order.getString("amount"));
        // IMB opens the server's pay page for the order's transaction id.
        assertEquals(server.baseUrl() + "pay/" + order.getString("txn_id"), shadowOf(imb).getNextStartedActivity().getDataString());
    }

    @Test
    public void payUCheckoutOpensForTheOrderAndOnlyAPaidAnswerReturns() throws Exception {
        HomeActivity.services.clear();
        HomeActivity.activeServiceIds.clear();
        HomeActivity.services.add(serviceStatus("33", "PayU", "3"));
        HomeActivity.activeServiceIds.add("33");
        ShadowActivity.IntentForResult start = proceed(cityGas(), "250");
        ServiceConfirm confirm = Robolectric.buildActivity(ServiceConfirm.class, start.intent).setup().get();
        // Waits until the PayU option is shown and paymentAmount holds the proceeded amount.
        waitFor(() -> confirm.payuRadio.getVisibility() == View.VISIBLE && "250".equals(confirm.paymentAmount));
        confirm.payuRadio.setChecked(true);
        payAfterPin(confirm);
        // With no answer queued, the checkout reports a failure, which shows a toast and keeps the
        // screen open.
        assertToast("Failed");
        assertFalse(confirm.isFinishing());
        String txn = server.customer(MOBILE).getJSONArray("orders").getJSONObject(0).getString("txn_id");
        // The checkout receives the order's transaction id and the amount as typed, without added
        // decimals.
        assertEquals(txn, PayUCheckoutPro.lastParams().getTransactionId());
        assertEquals("250", PayUCheckoutPro.lastParams().getAmount());

        // Only after a PAID answer is queued does a second attempt finish the screen with Response
        // 2.
        PayUCheckoutPro.answerNext(PayUCheckoutPro.Answer.PAID);
        payAfterPin(confirm);
        waitFor(confirm::isFinishing);
        assertEquals("2", shadowOf(confirm).getResultIntent().getStringExtra("Response"));
    }
}
