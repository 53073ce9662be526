/*
 * Opens the plan-browsing screen with a prepaid operator and circle and waits for the server's
 * plan categories to turn into chips. It then checks how the chip selection and the amount search
 * filter the plan list. Tapping a plan starts MobileRecharge3 for a result, and that result is
 * passed back to this screen's caller.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennotro.IdRes;
import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Browsing plans: category chips, the amount search and choosing a plan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MobileRecharge2Test extends RechargeTestBase {

    /**
     * Reads the amount of every row the adapter currently holds, building each row through getView
     * with no view to recycle, and joins them with spaces. For example, a list holding only the
     * 349 plan gives "349".
     */
    private static String plans(MobileRecharge2 activity) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < activity.plansList.getAdapter().getCount(); i++) {
            shown.append(text(activity.plansList.getAdapter().getView(i, null, activity.plansList), IdRes.tvPlanAmount)).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void categoriesBecomeChipsTypingAnAmountPicksItsChipAndATappedPlanGoesToPayment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileRecharge2.class).putExtra("ServiceStatus", prepaid())
                .putExtra("mobile_number", "9123456780").putExtra("operator_id", "1").putExtra("operator", "Airtel")
                .putExtra("circle_id", "2").putExtra("circle", "Mumbai").putExtra("image", "operator_1.png");
        MobileRecharge2 activity = Robolectric.buildActivity(MobileRecharge2.class, intent).setup().get();
        // Chips are added after the plans arrive from the server, so the test waits for both
        // categories.
        waitFor(() -> activity.chipGroup.getChildCount() == 2);
        Chip unlimited = (Chip) activity.chipGroup.getChildAt(0), data = (Chip) activity.chipGroup.getChildAt(1);
        assertEquals("UNLIMITED DATA", unlimited.getText() + " " + data.getText());
        // The first category is checked by default, and the list shows only its plans.
        assertTrue(unlimited.isChecked());
        assertEquals("349", plans(activity));

        // Typing an amount, without submitting, checks the chip of the category holding that
        // amount and filters the list down to it.
        activity.searchView.setQuery("58", false);
        assertTrue(data.isChecked());
        assertEquals("58", plans(activity));

        // Rows are clicked on a freshly built view, so the click listener must be attached in
        // getView.
        activity.plansList.getAdapter().getView(0, null, activity.plansList).performClick();
        Intent payment = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MobileRecharge3.class.getName(), payment.getComponent().getClassName());
        assertEquals("58 1 2 9123456780", payment.getStringExtra("amount") + " " + payment.getStringExtra("operator_id") + " "
                + payment.getStringExtra("circle_id") + " " + payment.getStringExtra("mobile_number"));

        // The payment screen's result is forwarded unchanged as this screen's result, and the
        // screen finishes.
        shadowOf(activity).receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("Response", "2").putExtra("Amount", "58"));
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("Response"));
        assertTrue(activity.isFinishing());
    }
}
