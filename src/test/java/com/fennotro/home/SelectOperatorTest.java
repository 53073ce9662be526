/*
 * Tests the operator picker in two modes. In one, the user filters and taps a postpaid list; in
 * the other, a service with a single operator gets it back without any input. Both read the pick
 * through picked, which joins the OperatorID, OperatorName and OperatorImage extras of the result
 * intent. Both expect the activity to be finishing once the result is set.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fennotro.IdRes;
import com.fennotro.data.SelectionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Choosing an operator: the list, its search and the single-operator shortcut. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectOperatorTest extends RechargeTestBase {

    /**
     * Joins the three result extras with spaces so that one assertion covers them. A missing extra
     * shows as null in the string, and a missing result intent throws.
     */
    private static String picked(SelectOperator activity) {
        Intent result = shadowOf(activity).getResultIntent();
        return result.getStringExtra("OperatorID") + " " + result.getStringExtra("OperatorName") + " " + result.getStringExtra("OperatorImage");
    }

    @Test
    public void activePostpaidOperatorsAreListedSearchableAndTheTappedOneIsReturned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectOperator.class).putExtra("isPostpaid", true);
        SelectOperator activity = Robolectric.buildActivity(SelectOperator.class, intent).setup().get();
        // The list fills after an asynchronous load, and a count of two is the readiness signal
        // for the active postpaid operators.
        waitFor(() -> activity.listView.getAdapter().getCount() == 2);

        // Collapsing the search view first makes the click's effect visible: the assertion proves
        // that a tap expands it.
        activity.searchView.setIconified(true);
        activity.searchView.performClick();
        assertFalse(activity.searchView.isIconified());
        // Submit is false, so only the text filter runs. The lowercase query still leaves one
        // match, so the filter ignores case.
        activity.searchView.setQuery("jio", false);
        assertEquals(1, activity.listView.getAdapter().getCount());
        // The row is built from the adapter at position 0, the only match left after filtering.
        View row = activity.listView.getAdapter().getView(0, null, activity.listView);
        assertEquals("Jio Postpaid", text(row, IdRes.tvOperator));

        row.performClick();
        // The tapped operator's id, name and image come back together, with the image named from
        // the id.
        assertEquals("12 Jio Postpaid operator_12.png", picked(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aServiceWithASingleOperatorChoosesItByItself() {
        // Only the id is set on the service item. For id 5 the screen picks the single operator
        // itself and finishes without a tap.
        SelectionItem electricity = new SelectionItem();
        electricity.id = "5";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectOperator.class).putExtra("ServiceStatus", electricity);
        SelectOperator activity = Robolectric.buildActivity(SelectOperator.class, intent).setup().get();
        // Finishing is the signal that the automatic pick has been returned.
        waitFor(activity::isFinishing);
        assertEquals("31 State Power Board operator_31.png", picked(activity));
    }
}
