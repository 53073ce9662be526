/*
 * Checks that BrandVoucher's action bar reads "Brand vouchers" and that all six brand cards answer
 * a click with the same "Coming soon" toast, under a plain Application and with no server.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Every brand voucher card says it is coming soon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrandVoucherTest {

    @Test
    public void everyVoucherCardSaysComingSoon() {
        BrandVoucher activity = Robolectric.buildActivity(BrandVoucher.class).setup().get();
        assertEquals("Brand vouchers", activity.getSupportActionBar().getTitle().toString());
        int[] cards = {R.id.cvAmazon, R.id.cvFlipKart, R.id.cvSwiggy, R.id.cvZomato, R.id.cvNykaa, R.id.cvBigbasket};
        for (int card : cards) {
            activity.findViewById(card).performClick();
        }
        // Matching the toast count to the card count means every click toasted once; only the last
        // toast's text is compared.
        assertEquals(cards.length, ShadowToast.shownToastCount());
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }
}
