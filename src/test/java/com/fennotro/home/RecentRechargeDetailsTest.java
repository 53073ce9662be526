/*
 * Drives a real recharge through the server's RECHARGE call, then opens the details screen for
 * that recharge_id and checks the shown fields against the stored record. The labelled helper
 * finds each action control by its visible text or content description. The outcome of each click
 * is read from the clipboard or from the activity the screen started. The signed-in customer and
 * the server come from RechargeTestBase.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.data.ApiConstants;
import com.fennotro.profile.ContactUs;

import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One recharge's details with its copy, share, support and WhatsApp actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecentRechargeDetailsTest extends RechargeTestBase {

    /** The view in the tree whose text or description is `label`. */
    private static View labelled(View view, String label) {
        // TextViews are matched on their text and other views on their content description, so one
        // label finds both a text control and an icon-only control; a view with neither never
        // matches.
        return find(view, v -> {
            CharSequence shown = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
            return shown != null && shown.toString().equals(label);
        });
    }

    @Test
    public void detailsShowAndCopyShareSupportAndWhatsappReachTheirTargets() throws Exception {
        // Credits the customer before the recharge call is made.
        server.credit(MOBILE, "500");
        call(ApiConstants.RECHARGE, "operator_id", "1", "number", "9123456780", "amount", "150.50", "circle", "2");
        // The first entry of the customer's recharges is taken as the recharge just made, and its
        // ids and date feed the expected values below.
        JSONObject recharge = server.customer(MOBILE).getJSONArray("recharges").getJSONObject(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecentRechargeDetails.class)
                .putExtra("recharge_id", recharge.getString("recharge_id"));
        RecentRechargeDetails activity = Robolectric.buildActivity(RecentRechargeDetails.class, intent).setup().get();
        // The details load asynchronously, and a non-empty transaction id marks that the fields
        // have been filled.
        waitFor(() -> activity.txnIdText.getText().length() > 0);
        // The expected date is the stored 24-hour timestamp reformatted into the screen's 12-hour
        // day/month/year pattern with an AM/PM marker. Both formatters use the default locale and
        // time zone.
        String date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")
                .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(recharge.getString("recharge_date")));
        // All six fields are compared as one space-joined line. The amount sent as 150.50 is
        // expected as 150.5, so the screen drops the trailing zero.
        assertEquals("Mobile Prepaid 150.5 9123456780 " + recharge.getString("txn_id") + " " + date + " Success",
                activity.serviceText.getText() + " " + activity.amountText.getText() + " " + activity.numberText.getText() + " "
                        + activity.txnIdText.getText() + " " + activity.orderDateText.getText() + " " + activity.orderStatusText.getText());
        View screen = activity.getWindow().getDecorView();

        labelled(screen, "Copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the operator reference on the clipboard, not the transaction id.
        assertEquals(recharge.getString("operator_reference"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        labelled(screen, "Share").performClick();
        // The started intent wraps the real share intent in EXTRA_INTENT, so the text is read from
        // the inner intent.
        Intent share = startedBy(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Op. Ref.: " + recharge.getString("operator_reference")));

        labelled(screen, "Support").performClick();
        // Support starts ContactUs directly, so the started intent's component is checked rather
        // than an inner intent.
        assertEquals(ContactUs.class.getName(), startedBy(activity).getComponent().getClassName());

        labelled(screen, "Whatsapp").performClick();
        // WhatsApp is wrapped the same way as Share, and its inner intent carries the chat link as
        // data.
        Intent whatsapp = startedBy(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://api.whatsapp.com/send?phone=919876543210", whatsapp.getDataString());
    }
}
