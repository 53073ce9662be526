/*
 * Opens each profile screen with Robolectric and checks what it shows and which activity or intent
 * each control starts. The signed-in customer, the server and helpers such as click, chosen,
 * startedBy, text, waitFor and assertToast come from HomeTestBase. The MPIN tests first set the
 * stored PIN on the server, then confirm the result through the server's records or its VERIFY_PIN
 * call.
 */
package com.fennotro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.fennotro.HomeTestBase;
import com.fennotro.R;
import com.fennotro.data.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The screens behind the profile cards: about us, contact us, FAQ, KYC, refer and earn, referrals, MPIN. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileScreensTest extends HomeTestBase {

    @Test
    public void aboutUsShowsTheServerTextKeepsSiteLinksInsideAndWalksBack() {
        AboutUs activity = Robolectric.buildActivity(AboutUs.class).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        // The about text is loaded into the WebView as data once the server answers, so the last
        // loaded data is polled.
        waitFor(() -> web.getLastLoadData() != null);
        assertTrue(web.getLastLoadData().data.contains("Recharge mobiles and DTH"));

        // Links under the server's base URL stay in the WebView (false). Other hosts are handed to
        // an ACTION_VIEW intent (true).
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, server.baseUrl() + "web"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://example.com/facebook"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // Two history entries let back navigate inside the WebView: the key is consumed, goBack
        // runs once, and the activity stays open.
        web.pushEntryToHistory(server.baseUrl());
        web.pushEntryToHistory(server.baseUrl() + "web");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void contactUsOpensCallWhatsAppMailFaqAndStore() {
        ContactUs activity = Robolectric.buildActivity(ContactUs.class).setup().get();
        // The contact details load asynchronously, and a non-empty supportEmail marks them loaded
        // before any button is tapped.
        waitFor(() -> !activity.supportEmail.isEmpty());
        // Call, WhatsApp, email and feedback are read with chosen, while FAQ and rating are read
        // with startedBy.
        click(activity, R.string.call_us);
        assertEquals("tel:+911800123456", chosen(activity).getDataString());
        click(activity, R.string.whatsapp_us);
        assertEquals("https://api.whatsapp.com/send?phone=919876543210", chosen(activity).getDataString());
        click(activity, R.string.email_us);
        assertEquals("mailto:support@example.com", chosen(activity).getDataString());
        click(activity, R.string.feedback);
        // Feedback uses the same mailto address as email.
        assertEquals("mailto:support@example.com", chosen(activity).getDataString());
        click(activity, R.string.faq);
        assertEquals(FAQ.class.getName(), startedBy(activity).getComponent().getClassName());
        click(activity, R.string.rate_us_on_playstore);
        assertEquals("market://details?id=com.example.app", startedBy(activity).getDataString());
    }

    @Test
    public void faqListsTheTenQuestionsWithTheirAnswers() {
        FAQ activity = Robolectric.buildActivity(FAQ.class).setup().get();
        ListView list = activity.findViewById(R.id.lvFAQ);
        // Ten rows are built from string resources, with one-based positions, so index 9 shows
        // position 10.
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(9, null, list);
        assertEquals("10", text(row, R.id.tvPosition));
        assertEquals(activity.getString(R.string.q10), text(row, R.id.txtQ));
        assertEquals(activity.getString(R.string.a10), text(row, R.id.txtA));
    }

    @Test
    public void kycScreenOpensWithItsTitle() {
        KYCVerification activity = Robolectric.buildActivity(KYCVerification.class).setup().get();
        assertEquals(activity.getString(R.string.kyc_verification), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void changeMpinChecksThePinsAndTheServerTakesTheNewOne() throws Exception {
        server.setMpin(MOBILE, "1234");
        UpdateMPIN activity = Robolectric.buildActivity(UpdateMPIN.class).setup().get();
        // Each try holds the current PIN, the new PIN and the expected toast. The tries run in
        // order on one screen, and only the last, valid pair updates the PIN and finishes the
        // activity. An empty field, equal PINs and a wrong current PIN each stop with their own
        // message.
        String[][] tries = {{"", "5678", "Please enter existing PIN"}, {"1234", "", "Please enter new PIN"},
                {"1234", "1234", activity.getString(R.string.old_and_new_security_access_pin_cannot_be_same)},
                {"9999", "5678", "Existing MPIN is wrong"}, {"1234", "5678", "MPIN updated successfully"}};
        for (String[] attempt : tries) {
            activity.currentPinView.setText(attempt[0]);
            activity.newPinView.setText(attempt[1]);
            activity.findViewById(R.id.btnUpdate).performClick();
            assertToast(attempt[2]);
        }
        assertTrue(activity.isFinishing());
        // VERIFY_PIN gives status 1 for the new PIN and 0 for the old one, so the server holds the
        // change.
        assertEquals("1", call(ApiConstants.VERIFY_PIN, "pin", "5678").getString("status"));
        assertEquals("0", call(ApiConstants.VERIFY_PIN, "pin", "1234").getString("status"));
    }

    @Test
    public void forgotMpinShowsTheServerMessageAndResetsThePin() throws Exception {
        server.setMpin(MOBILE, "1234");
        UpdateMPIN activity = Robolectric.buildActivity(UpdateMPIN.class).setup().get();
        // Forgot MPIN shows the server's message, closes the screen and clears the customer's
        // stored pin.
        click(activity, R.string.forgot_mpin);
        assertEquals("MPIN reset. Create a new MPIN on the home screen", toastWhenShown());
        assertTrue(activity.isFinishing());
        assertEquals("", server.customer(MOBILE).getString("pin"));
    }
}
