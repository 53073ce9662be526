/*
 * Covers the first mobile recharge screen: the recent recharges list, filtered by the prepaid and
 * postpaid chips; filling the number from a contact after the permission check; operator detection
 * from a ten-digit number; and the postpaid form. The postpaid test carries the form through
 * MobileRecharge3 and the wallet payment and back to the submitted dialog. Server state comes from
 * the test server of RechargeTestBase, and the screens started for a result are answered by hand
 * through receiveResult.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.fennotro.IdRes;
import com.fennotro.data.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Number entry, contacts, operator detection, the postpaid form and the recent recharges. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MobileRechargeActivityTest extends RechargeTestBase {

    /** The phone contact the picker hands back, as the contacts app stores it. */
    public static final class PickedContact extends ContentProvider {
        /**
         * The provider always starts, and each query returns the same single row whatever URI or
         * selection is given; the write methods change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The number is stored with the country code, a space and a dash, so the screen has to
            // strip them to get ten digits.
            cursor.addRow(new Object[]{"+91 98765-43210"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static MobileRechargeActivity open() {
        // Only ServiceStatus is passed; every other value comes from user input or the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileRechargeActivity.class).putExtra("ServiceStatus", prepaid());
        return Robolectric.buildActivity(MobileRechargeActivity.class, intent).setup().get();
    }

    @Test
    public void recentRechargesShowWithStatusBadgesAndFollowThePrepaidPostpaidChips() throws Exception {
        server.credit(MOBILE, "1000");
        // Two recharges are made through the API: a prepaid one on operator 1 and a postpaid one
        // on operator 11, each on its own number.
        String prepaidId = call(ApiConstants.RECHARGE, "operator_id", "1", "number", "9123456780", "amount", "299", "circle", "2")
                .getJSONObject("data").getString("recharge_id");
        call(ApiConstants.RECHARGE, "operator_id", "11", "number", "9988776655", "amount", "500", "circle", "25");

        MobileRechargeActivity activity = open();
        // Only the prepaid recharge is listed at first, because the prepaid chip starts selected.
        waitFor(() -> activity.recentRechargeLayout.getChildCount() == 1);
        View row = activity.recentRechargeLayout.getChildAt(0);
        assertEquals("9123456780 299.00 Success", text(row, IdRes.tvNumber) + " " + text(row, IdRes.tvRechargeAmount) + " " + text(row, IdRes.tvStatus));
        assertEquals(View.GONE, activity.postpaidLayout.getVisibility());

        // The postpaid chip both shows the postpaid form and reloads the list with the postpaid
        // recharge.
        activity.findViewById(IdRes.chipPostpaid).performClick();
        assertEquals(View.VISIBLE, activity.postpaidLayout.getVisibility());
        waitFor(() -> text(activity.recentRechargeLayout.getChildAt(0), IdRes.tvNumber).equals("9988776655"));

        activity.findViewById(IdRes.chipPrepaid).performClick();
        waitFor(() -> text(activity.recentRechargeLayout.getChildAt(0), IdRes.tvNumber).equals("9123456780"));
        // Tapping a row opens its details, keyed by the recharge id the server returned.
        activity.recentRechargeLayout.getChildAt(0).performClick();
        Intent details = startedBy(activity);
        assertEquals(RecentRechargeDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(prepaidId, details.getStringExtra("recharge_id"));
    }

    @Test
    public void contactsButtonAsksForThePermissionThenFillsThePickedNumber() {
        // Registers the provider under the authority used in the picked URI below.
        Robolectric.setupContentProvider(PickedContact.class, "picked.contact");
        MobileRechargeActivity activity = open();
        activity.contactButton.performClick();
        // Without the permission, the first tap asks for READ_CONTACTS instead of opening the
        // picker.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered by calling the callback directly with request code 6571.
        activity.onRequestPermissionsResult(6571, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertToast("Permission denied");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.contactButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.intent.getType());
        // Clears the picker intent so that startedBy next finds the plan screen the picked number
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.contact/1")));
        // "+91 98765-43210" becomes "9876543210" once the prefix, space and dash are gone.
        assertEquals("9876543210", activity.mobileNumberInput.getText().toString());
        // A picked number leads to the plan screen, just as a typed one does.
        assertEquals(MobileRecharge2.class.getName(), startedBy(activity).getComponent().getClassName());
    }

    @Test
    public void tenDigitPrepaidNumberOpensThePlansOfItsOperatorAndCircle() {
        MobileRechargeActivity activity = open();
        // Setting the text alone triggers detection; the test server maps this number to Airtel,
        // operator 1, in Mumbai, circle 2, and the plan screen opens with those extras.
        activity.mobileNumberInput.setText("9876543210");
        Intent plans = startedBy(activity);
        assertEquals(MobileRecharge2.class.getName(), plans.getComponent().getClassName());
        assertEquals("9876543210 1 Airtel 2 Mumbai operator_1.png", plans.getStringExtra("mobile_number") + " " + plans.getStringExtra("operator_id")
                + " " + plans.getStringExtra("operator") + " " + plans.getStringExtra("circle_id") + " " + plans.getStringExtra("circle")
                + " " + plans.getStringExtra("image"));
    }

    @Test
    public void numberOfNoKnownSeriesShowsTheServersMessage() {
        MobileRechargeActivity activity = open();
        activity.mobileNumberInput.setText("6012345678");
        // The toast shows the server's message, and no screen is started.
        assertToast("Operator not found for 6012345678");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void proceedChecksEachFieldThenPaysByWalletAndShowsTheSubmittedDialog() throws Exception {
        server.credit(MOBILE, "1000");
        MobileRechargeActivity activity = open();
        activity.findViewById(IdRes.chipPostpaid).performClick();
        // Proceed is found as the last child of the postpaid form.
        View proceed = activity.postpaidLayout.getChildAt(activity.postpaidLayout.getChildCount() - 1);

        // Checks run in a fixed order, and each click stops at the first failure: an empty number,
        // then an invalid one, then no operator, then no amount.
        proceed.performClick();
        assertEquals("Please enter mobile number", activity.mobileNumberInput.getError().toString());
        activity.mobileNumberInput.setText("5123456789");
        proceed.performClick();
        assertEquals("Please enter valid mobile number", activity.mobileNumberInput.getError().toString());
        activity.mobileNumberInput.setText("9988776655");
        proceed.performClick();
        assertToast("Please select operator");

        activity.operatorInput.performClick();
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The operator picker is opened in postpaid mode, and its result fills the operator field
        // with the name.
        assertTrue(select.getBooleanExtra("isPostpaid", false));
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("OperatorID", "11")
                .putExtra("OperatorName", "Airtel Postpaid").putExtra("OperatorImage", "operator_11.png"));
        assertEquals("Airtel Postpaid", activity.operatorInput.getText().toString());
        proceed.performClick();
        assertEquals("Please enter amount", activity.amountInput.getError().toString());

        activity.amountInput.setText("500");
        proceed.performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MobileRecharge3.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.getBooleanExtra("isPostpaid", false));

        // The confirmation screen is built by hand from the started intent, so the wallet payment
        // can run on it.
        MobileRecharge3 payment = Robolectric.buildActivity(MobileRecharge3.class, confirm).setup().get();
        waitFor(() -> payment.payAmount != null && !payment.cashbackText.getText().toString().isEmpty());
        payment.findViewById(IdRes.rbWallet).performClick();
        Intent pin = MobileRecharge3Test.pay(payment);
        // The MPIN gate is told that it guards a recharge.
        assertTrue(pin.getBooleanExtra("isRecharge", false));
        // The balance falls from 1000 to 505.00, so 495 was taken for the 500 postpaid recharge.
        waitFor(() -> "505.00".equals(server.balance(MOBILE)));
        assertEquals("9988776655", server.customer(MOBILE).getJSONArray("recharges").getJSONObject(0).getString("number"));

        // Feeding the payment screen's result back to the first screen shows the submitted dialog.
        shadowOf(activity).receiveResult(confirm, Activity.RESULT_OK, shadowOf(payment).getResultIntent());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog shows the amount with the rupee sign and no decimals.
        assertEquals("Recharge request submitted 9988776655 \u20B9500", text(dialog, IdRes.tvTitle) + " " + text(dialog, IdRes.tvNumber)
                + " " + text(dialog, IdRes.tvAmount));
        // OK closes the dialog and finishes the recharge screen.
        dialog.findViewById(IdRes.btnOk).performClick();
        assertTrue(activity.isFinishing());
    }
}
