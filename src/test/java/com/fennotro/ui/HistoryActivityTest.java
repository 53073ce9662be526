/*
 * Robolectric tests cover the history screen, whose HistoryFragment holds a tab layout and a view
 * pager of six pages, each listing one kind of record from the server. Each test signs in first,
 * fills the server through its endpoints or credit calls, opens the activity, and uses showTab to
 * tap a tab and wait for its list to reach an expected count. row turns a shown item into one
 * comparable string, and expected builds the same string from the server's stored record. The
 * assertions therefore compare what a list displays with what the server recorded.
 */
package com.fennotro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.AppTestBase;
import com.fennotro.IdRes;
import com.fennotro.data.ApiConstants;
import com.fennotro.history.ShoppingHistoryFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The history screen's tabs and pages against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistoryActivityTest extends AppTestBase {

    @Before
    public void signedIn() throws Exception {
        // signIn comes from AppTestBase, and every test needs a signed-in customer before the
        // screen requests history.
        signIn();
    }

    private static HistoryActivity open() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Waits until the first page's fragment exists, so callers can reach it at once.
        waitFor(() -> page(activity, 0) != null);
        return activity;
    }

    private static HistoryFragment history(HistoryActivity activity) {
        return (HistoryFragment) activity.getSupportFragmentManager().findFragmentById(IdRes.main);
    }

    private static Fragment page(HistoryActivity activity, int position) {
        HistoryFragment history = history(activity);
        // Finds page fragments by the tag "f" plus their position, and returns null until both the
        // history fragment and that page are attached.
        return history == null ? null : history.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    /** Taps tab `position` and waits for its page's list to hold `count` adapter items. */
    private static RecyclerView showTab(HistoryActivity activity, int position, int count) {
        history(activity).tabLayout.getTabAt(position).view.performClick();
        // The page fragment and its view are created after the tap, and its adapter fills only
        // after its own request, so both waits are needed.
        waitFor(() -> page(activity, position) != null && page(activity, position).getView() != null);
        RecyclerView list = page(activity, position).getView().findViewById(IdRes.rvHistory);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** A row as shown: "id | date | Credit or Debit | amount | colour of the amount". */
    private static String row(RecyclerView list, int position) {
        // A view holder exists only once its row is laid out, so this waits for the list to bind
        // it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        TextView amount = item.findViewById(IdRes.tvAmount);
        // The amount colour is reduced to "green" or "red" by whichever of the two channels is
        // larger, so the check does not depend on exact shades.
        int color = amount.getCurrentTextColor();
        return ((TextView) item.findViewById(IdRes.tvOrderID)).getText() + " | " + ((TextView) item.findViewById(IdRes.tvDate)).getText()
                + " | " + ((TextView) item.findViewById(IdRes.tvCreditDebit)).getText() + " | " + amount.getText() + " | "
                + (Color.green(color) > Color.red(color) ? "green" : "red");
    }

    /** The row the server's record should give: its id, its date as the list shows it, and the rest. */
    private static String expected(JSONObject record, String dateKey, String rest) throws Exception {
        // Reformats the server's 24-hour timestamp into the list's 12-hour form with AM/PM, so
        // 13:05:09 becomes 01:05:09 PM; both formats use the default time zone, so the round trip
        // keeps the clock time.
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(record.getString(dateKey));
        return record.getString("txn_id") + " | " + new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date) + " | " + rest;
    }

    @Test
    public void tappingATabShowsItsPageAndSwipingSelectsItsTab() {
        HistoryActivity activity = open();
        HistoryFragment history = history(activity);
        // There are six tabs with one page each, and tab 2 is expected to hold the cashback page.
        assertEquals(6, history.tabLayout.getTabCount());

        history.tabLayout.getTabAt(2).view.performClick();
        waitFor(() -> page(activity, 2) != null);
        assertEquals(2, history.viewPager.getCurrentItem());
        assertEquals("CashbackHistoryFragment", page(activity, 2).getClass().getSimpleName());

        history.viewPager.beginFakeDrag();
        // A negative drag of most of the pager's width moves to the next page, 3, and the tab
        // layout must follow the swipe.
        history.viewPager.fakeDragBy(-0.8f * history.viewPager.getWidth());
        history.viewPager.endFakeDrag();
        waitFor(() -> history.viewPager.getCurrentItem() == 3);
        assertEquals(3, history.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void rechargeBillAndCashbackTabsListWhatTheServerRecorded() throws Exception {
        server.credit(MOBILE, "1000");
        call(ApiConstants.RECHARGE, "operator_id", "1", "number", "9123456780", "amount", "100", "circle", "1");
        // This second recharge, with operator 31 and no circle, is the one the bill tab, 1, is
        // expected to list.
        call(ApiConstants.RECHARGE, "operator_id", "31", "number", "5550001", "amount", "250");
        JSONObject recorded = server.customer(MOBILE);
        JSONObject recharge = recorded.getJSONArray("recharges").getJSONObject(0);
        JSONObject bill = recorded.getJSONArray("recharges").getJSONObject(1);
        // Ledger entry 2 is taken as the cashback the recharges produced, and its txn_type "2" is
        // checked before its row is compared.
        JSONObject cashback = recorded.getJSONArray("ledger").getJSONObject(2);
        assertEquals("2", cashback.getString("txn_type"));

        HistoryActivity activity = open();
        // Debits show as red amounts with a minus sign and credits as green amounts with a plus
        // sign, in whole rupees, so 100 appears rather than 100.00.
        assertEquals(expected(recharge, "recharge_date", "Debit | -\u20B9 100 | red"), row(showTab(activity, 0, 1), 0));
        assertEquals(expected(bill, "recharge_date", "Debit | -\u20B9 250 | red"), row(showTab(activity, 1, 1), 0));
        assertEquals(expected(cashback, "created_at", "Credit | +\u20B9 2 | green"), row(showTab(activity, 2, 1), 0));
    }

    @Test
    public void emptyHistoryShowsTheEmptyView() {
        HistoryActivity activity = open();
        View view = page(activity, 0).getView();
        RecyclerView list = view.findViewById(IdRes.rvHistory);
        waitFor(() -> list.getAdapter() != null);
        // With no records, the page hides the list and shows its animation view instead.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view.findViewById(IdRes.animationView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void upiPaymentAndWalletTabsListTheirTransactions() throws Exception {
        server.credit(MOBILE, "500");
        String url = call(ApiConstants.upiPaymentUrl, "amount", "200").getString("url");
        // The order's transaction id is the last path segment of the payment URL, and settling it
        // with success adds the paid entry to the ledger.
        String txn = url.substring(url.lastIndexOf('/') + 1);
        assertTrue(server.settle(txn, true));
        JSONObject recorded = server.customer(MOBILE);
        JSONObject order = recorded.getJSONArray("orders").getJSONObject(0);
        JSONObject credit = recorded.getJSONArray("ledger").getJSONObject(0), paid = recorded.getJSONArray("ledger").getJSONObject(1);

        HistoryActivity activity = open();
        assertEquals(expected(order, "created_at", "Credit | +\u20B9 200 | green"), row(showTab(activity, 3, 1), 0));
        // The wallet tab lists the newest entry first: the 200 from the settled payment, then the
        // earlier 500 credit.
        RecyclerView wallet = showTab(activity, 4, 2);
        assertEquals(expected(paid, "created_at", "Credit | +\u20B9 200 | green"), row(wallet, 0));
        assertEquals(expected(credit, "created_at", "Credit | +\u20B9 500 | green"), row(wallet, 1));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void pagesLoadOnceTheLastRowShowsUntilTheCountThenTheFooterGoes() throws Exception {
        for (int i = 1; i <= 25; i++) {
            server.credit(MOBILE, String.valueOf(i));
        }
        HistoryActivity activity = open();
        // 25 credits with a first page of 20 give 21 items, 20 rows and a footer, and the footer's
        // view type differs from that of the rows.
        RecyclerView list = showTab(activity, 4, 21);
        assertTrue(list.getAdapter().getItemViewType(20) != list.getAdapter().getItemViewType(19));
        // Scrolling to the end shows the last row, which loads the next page; once all 25 records
        // are loaded the count is exactly 25, so the footer is gone.
        list.scrollBy(0, 100_000);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        list.scrollBy(0, 100_000);
        // Scrolls again so row 24 is bound; because the list is newest first, that last row is the
        // first credit, of 1.
        assertEquals(expected(server.customer(MOBILE).getJSONArray("ledger").getJSONObject(0), "created_at", "Credit | +\u20B9 1 | green"),
                row(list, 24));
    }

    @Test
    public void shoppingTabShowsItsPage() {
        HistoryActivity activity = open();
        history(activity).tabLayout.getTabAt(5).view.performClick();
        // Waits until the page is actually shown, not only created, before checking that the pager
        // moved to 5.
        waitFor(() -> page(activity, 5) != null && page(activity, 5).getView() != null && page(activity, 5).getView().isShown());
        assertTrue(page(activity, 5) instanceof ShoppingHistoryFragment);
        assertEquals(5, history(activity).viewPager.getCurrentItem());
    }
}
