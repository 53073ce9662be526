/*
 * Builds the options screen with a SelectionItem as ServiceStatus and an Amount extra, then waits
 * for the options fetched from the server to fill the list. It follows a row tap into
 * AddMoneyPayUMoney and checks what that intent carries. A second test deactivates the operator
 * and checks the empty state.
 */
package com.fennotro.addmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.HomeTestBase;
import com.fennotro.IdRes;
import com.fennotro.addmoney.payumoney.AddMoneyPayUMoney;
import com.fennotro.data.SelectionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The PayU options list: options of service 33 with their remarks, and a tap opening the amount screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddMoneyPaymentOption1Test extends HomeTestBase {

    private static AddMoneyPaymentOption1 open() {
        SelectionItem payu = new SelectionItem();
        payu.id = "33";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddMoneyPaymentOption1.class)
                .putExtra("ServiceStatus", payu).putExtra("Amount", "120");
        return Robolectric.buildActivity(AddMoneyPaymentOption1.class, start).setup().get();
    }

    @Test
    public void listsThePayuOptionsAndOpensTheAmountScreen() {
        AddMoneyPaymentOption1 activity = open();
        ListView list = activity.findViewById(IdRes.lvPaymentOptions);
        // The wait ends only when there is exactly one row and its remark text is non-empty, so
        // the assertions below never read a half-filled row.
        waitFor(() -> list.getAdapter().getCount() == 1
                && !list.getAdapter().getView(0, null, list).<TextView>findViewById(IdRes.tvRemark).getText().toString().isEmpty());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("PayU", ((TextView) row.findViewById(IdRes.textView)).getText().toString());
        assertEquals("UPI through PayU", ((TextView) row.findViewById(IdRes.tvRemark)).getText().toString());

        row.performClick();
        Intent intent = startedBy(activity);
        assertEquals(AddMoneyPayUMoney.class.getName(), intent.getComponent().getClassName());
        // The operator id and the limits come from the server's option, with the limits as
        // two-decimal strings, while Amount 120 passes through unchanged; the options screen
        // finishes after the tap.
        assertEquals("675", intent.getStringExtra("operator_id"));
        assertEquals("10.00", intent.getStringExtra("min_amount"));
        assertEquals("20000.00", intent.getStringExtra("max_amount"));
        assertEquals("120", intent.getStringExtra("Amount"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noActiveOptionShowsTheServerMessage() throws Exception {
        // With operator 675 inactive the server returns no options, so the screen shows the
        // server's message as a toast and makes the empty view visible.
        server.setOperatorActive("675", false);
        AddMoneyPaymentOption1 activity = open();
        assertEquals("No operators found", toastWhenShown());
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.empty_view).getVisibility());
    }
}
