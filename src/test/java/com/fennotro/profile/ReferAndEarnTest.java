/*
 * Robolectric tests drive the refer-and-earn screen and the referral list against the `server`
 * that HomeTestBase provides, seeded for the customer `MOBILE`. The first test reads that
 * customer's refer code from the server, waits for the screen's own fetch to fill the views, then
 * taps each button and inspects the intent it produced. The second test overwrites the loaded
 * state by calling onResult with a hand-written reply. The third creates a referral through the
 * register and sign-up endpoints before opening the list. Both screens load their data
 * asynchronously, so every check on server-filled views comes after a waitFor.
 */
package com.fennotro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.fennotro.HomeTestBase;
import com.fennotro.R;
import com.fennotro.data.ApiConstants;
import com.squareup.picasso.PicassoProvider;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Refer and earn: code, conditions, sharing the refer image, and the referral list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReferAndEarnTest extends HomeTestBase {

    @Test
    public void referAndEarnShowsCodeAndConditionsAndSharesTheImage() throws Exception {
        // Creates PicassoProvider under this authority before the activity is built, so Picasso is
        // initialised when the screen loads the refer image it shares.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.example.app.com.squareup.picasso");
        String code = server.customer(MOBILE).getString("refer_code");
        ReferAndEarn activity = Robolectric.buildActivity(ReferAndEarn.class).setup().get();
        // The code arrives from an asynchronous request and the view is empty until then, so
        // checking any earlier would compare against an empty string.
        waitFor(() -> activity.referCodeView.length() > 0);
        assertEquals(code, activity.referCodeView.getText().toString());
        // These texts are built from the server's conditions and expect a minimum of ₹100, ₹50
        // cashback and a limit of 10 referrals.
        assertEquals("Your friend adds money of at least ₹100", activity.message2View.getText().toString());
        assertEquals("You get ₹50 cashback", activity.message3View.getText().toString());
        assertEquals("You can refer up to 10 friends", activity.message4View.getText().toString());
        assertTrue(activity.termsView.getText().toString().contains(code));
        // The button is visible here because the new customer's refer count is below max_refer;
        // the second test raises the count to the limit and sees the button gone.
        assertEquals(View.VISIBLE, activity.referMoreButton.getVisibility());

        click(activity, R.string.share);
        // chosen returns the intent wrapped in the chooser that the click started; its text must
        // end with the code, and its stream is a content URI under the app's provider authority
        // rather than a file path.
        Intent share = chosen(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("REFERRAL CODE: " + code));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.app.provider", image.getAuthority());
        // The second share button sets a package on the shared intent instead of leaving the
        // target open.
        click(activity, R.string.whatsapp);
        assertEquals("com.whatsapp", chosen(activity).getPackage());
        click(activity, R.string.check_referral_list);
        assertEquals(ReferralList.class.getName(), startedBy(activity).getComponent().getClassName());
    }

    @Test
    public void referAndEarnWithoutCodeClosesAndFullCountHidesReferMore() {
        ReferAndEarn activity = Robolectric.buildActivity(ReferAndEarn.class).setup().get();
        // Waits for the screen's own reply first, so that reply cannot land after the hand-written
        // one below and overwrite it.
        waitFor(() -> activity.referCodeView.length() > 0);
        // An empty refer_code makes the screen toast and finish, and a refer_count of 10 equal to
        // max_refer 10 hides the refer-more button.
        activity.onResult("{\"status\":\"1\",\"data\":{\"refer_code\":\"\",\"refer_count\":\"10\",\"conditions\":{\"refer_message\":\"m\","
                + "\"refer_image\":\"r.png\",\"max_refer\":\"10\",\"minimum_amount\":\"0\",\"cashback_amount\":\"5\"}}}", false);
        assertEquals("Refer code not generated for your account", toastWhenShown());
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, activity.referMoreButton.getVisibility());
    }

    @Test
    public void referralListShowsReferredCustomersWithPhotos() throws Exception {
        // The list is opened before any referral exists, so the screen toasts and its adapter
        // holds nothing.
        ReferralList empty = Robolectric.buildActivity(ReferralList.class).setup().get();
        assertEquals("No referrals yet", toastWhenShown());
        assertEquals(0, empty.referralListView.getAdapter().getCount());

        // Registering and signing up a second number with the first customer's refer code is what
        // puts a row in that customer's referral list.
        call(ApiConstants.REGISTER_USER_URL, "mobile_number", "9123456780");
        call(ApiConstants.signUpUrl, "mobile_number", "9123456780", "first_name", "Ravi", "last_name", "Kumar",
                "email", "ravi@example.com", "refer_code", server.customer(MOBILE).getString("refer_code"));
        // Reuses the slider image the server already serves, read over HTTP from its base URL, as
        // the referred customer's photo.
        try (InputStream photo = new URL(server.baseUrl() + "imageBase/slider_1.png").openStream()) {
            server.setPhoto("9123456780", photo.readAllBytes());
        }
        ReferralList activity = Robolectric.buildActivity(ReferralList.class).setup().get();
        waitFor(() -> activity.referralListView.getChildCount() == 1);
        View row = activity.referralListView.getChildAt(0);
        assertEquals("Ravi Kumar", text(row, R.id.tvName));
        assertEquals("9123456780", text(row, R.id.tvMobileNumber));
        ImageView photo = row.findViewById(R.id.ivPhoto);
        // Waits until the row shows a bitmap more than twice as wide as it is tall, the shape the
        // test expects of that slider image, so a placeholder drawable does not count.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 2 * ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
    }
}
