/*
 * Robolectric tests cover WalletActivity, whose WalletFragment shows the wallet balance and links
 * to adding money and to the history. openWallet waits for the balance that the server returns
 * before any test reads or taps. The add-money link needs both service 29 and operator 668 active.
 * When they are, it starts AddMoneyActivity with that operator's limits; when either is inactive,
 * it shows a toast naming the missing service or operator.
 */
package com.fennotro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fennotro.HomeTestBase;
import com.fennotro.IdRes;
import com.fennotro.Strings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wallet summary (WalletFragment in WalletActivity): balance, add money and the history link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WalletFragmentTest extends HomeTestBase {

    private static WalletActivity openWallet() {
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView balance = activity.findViewById(IdRes.tvWalletBalance);
        // The balance arrives asynchronously, so tests read it only after it is filled.
        waitFor(() -> balance.getText().length() > 0);
        return activity;
    }

    @Test
    public void showsTheBalanceAndAddMoneyOpensWithTheUpiLimits() throws Exception {
        server.credit(MOBILE, "250");
        activeServices("29");
        WalletActivity activity = openWallet();
        assertEquals("250.00", ((TextView) activity.findViewById(IdRes.tvWalletBalance)).getText().toString());

        activity.findViewById(IdRes.tvAddMoney).performClick();
        Intent intent = startedBy(activity);
        assertEquals(AddMoneyActivity.class.getName(), intent.getComponent().getClassName());
        // The limits are passed as two-decimal strings, 10.00 and 10000.00, the same range the
        // server's refusal message gives in AddMoneyActivityTest.
        assertEquals("668", intent.getStringExtra("operator_id"));
        assertEquals("10.00", intent.getStringExtra("min_amount"));
        assertEquals("10000.00", intent.getStringExtra("max_amount"));
    }

    @Test
    public void inactiveAddMoneyOperatorShowsItsMessage() throws Exception {
        server.setOperatorActive("668", false);
        activeServices("29");
        WalletActivity activity = openWallet();
        activity.findViewById(IdRes.tvAddMoney).performClick();
        assertEquals(activity.getString(Strings.operator_not_active), toastWhenShown());
        // The toast replaces the launch, so no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void addMoneyNeedsTheUpiServiceActive() {
        // Only service 31 is active, so the toast names the service rather than the operator.
        activeServices("31");
        WalletActivity activity = openWallet();
        activity.findViewById(IdRes.tvAddMoney).performClick();
        assertEquals(activity.getString(Strings.service_not_active), toastWhenShown());
    }

    @Test
    public void historyLinkOpensTheHistory() {
        WalletActivity activity = openWallet();
        activity.findViewById(IdRes.tvWalletHistory).performClick();
        assertEquals(HistoryActivity.class.getName(), startedBy(activity).getComponent().getClassName());
    }
}
