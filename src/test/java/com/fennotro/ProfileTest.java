/*
 * Robolectric tests of the profile screen for the signed-in customer, opened through openProfile,
 * which waits for the name and wallet balance to arrive from the server. Tests first set server
 * state such as the balance or the KYC flag. They then press views and read back texts, field
 * errors, toasts, started intents and the customer record stored on the server. The photo test
 * walks through the permission request, the image picker result and the upload, then fetches the
 * stored file to check its format and size.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.profile.AboutUs;
import com.fennotro.profile.ContactUs;
import com.fennotro.profile.FAQ;
import com.fennotro.profile.KYCVerification;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.profile.UpdateMPIN;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

/** The profile screen: details, edit, photo, feedback, social links, rating, logout and its cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileTest extends HomeTestBase {

    private Profile openProfile() {
        Profile activity = Robolectric.buildActivity(Profile.class).setup().get();
        // Both views fill from server replies, so the test waits for both before any assertion.
        waitFor(() -> activity.customerNameView.length() > 0 && activity.walletBalanceView.length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first error among first name, last name and pincode after update is pressed, or
     * null if there is none; errors are cleared first so a message left by an earlier call is not
     * returned again.
     */
    private static String errorAfterUpdate(Profile activity, String first, String last, String pincode) {
        for (EditText input : new EditText[]{activity.firstNameInput, activity.lastNameInput, activity.pincodeInput}) {
            input.setError(null);
        }
        activity.firstNameInput.setText(first);
        activity.lastNameInput.setText(last);
        activity.pincodeInput.setText(pincode);
        activity.findViewById(R.id.btnUpdate).performClick();
        for (EditText input : new EditText[]{activity.firstNameInput, activity.lastNameInput, activity.pincodeInput}) {
            if (input.getError() != null) {
                return input.getError().toString();
            }
        }
        return null;
    }

    @Test
    public void showsDetailsAndWalletBalance() throws Exception {
        // A credit of 250 shows as "₹ 250.00", with two decimals.
        server.credit(MOBILE, "250");
        Profile activity = openProfile();
        assertEquals("Asha Rao", text(activity, R.id.tvCustomerName));
        assertEquals(MOBILE, text(activity, R.id.tvMobileNumber));
        assertEquals("₹ 250.00", text(activity, R.id.tvWalletBalance));
        assertEquals("asha@example.com", text(activity, R.id.txtEmailID));
        assertEquals(View.GONE, activity.findViewById(R.id.updateProfileLayout).getVisibility());
        // The KYC card stays hidden unless the server marks KYC for this customer, as the last
        // test does.
        assertEquals(View.GONE, activity.findViewById(R.id.cvKycVerify).getVisibility());
    }

    @Test
    public void updateChecksNamesAndPincodeThenSavesOnTheServer() throws Exception {
        Profile activity = openProfile();
        activity.findViewById(R.id.btnEditProfile).performClick();
        assertEquals(View.VISIBLE, activity.updateProfileLayout.getVisibility());
        // A single space counts as an empty first name.
        assertEquals("Please enter first name", errorAfterUpdate(activity, " ", "Kumar", "560001"));
        assertEquals("Please enter last name", errorAfterUpdate(activity, "Ravi", "", "560001"));
        assertEquals("Please enter pincode", errorAfterUpdate(activity, "Ravi", "Kumar", ""));
        // The five-digit "56001" is rejected, while the six-digit "560001" passes.
        assertEquals("Please enter valid pincode", errorAfterUpdate(activity, "Ravi", "Kumar", "56001"));
        assertNull(errorAfterUpdate(activity, "Ravi", "Kumar", "560001"));
        assertEquals("Profile updated successfully", toastWhenShown());
        // The header name changes only after the server's reply, so it is polled.
        waitFor(() -> text(activity, R.id.tvCustomerName).equals("Ravi Kumar"));
        assertEquals(View.GONE, activity.updateProfileLayout.getVisibility());
        JSONObject stored = server.customer(MOBILE);
        assertEquals("Ravi", stored.getString("first_name"));
        assertEquals("560001", stored.getString("pincode"));
    }

    @Test
    public void pickedPhotoIsUploadedAsSmallJpegAndShown() throws Exception {
        Profile activity = openProfile();
        activity.findViewById(R.id.ivPhoto).performClick();
        // Tapping the photo asks for image access with request code 7844.
        assertEquals(7844, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Results go straight to the callback: -1 is PERMISSION_DENIED and gives the toast, while
        // 0 is PERMISSION_GRANTED and opens the picker.
        activity.onRequestPermissionsResult(7844, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{-1});
        assertEquals("Permission denied", toastWhenShown());
        activity.onRequestPermissionsResult(7844, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{0});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The hint makes the picked image decode as 1200 by 600, a 2:1 shape that is checked again
        // on the shown photo.
        ShadowBitmapFactory.provideWidthAndHeightHints(picked, 1200, 600);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        assertToast("Profile photo updated");
        // The server records the uploaded file's name, and the file is fetched back from its image
        // folder.
        String name = server.customer(MOBILE).getString("photo_file");
        byte[] stored;
        try (InputStream in = new URL(server.baseUrl() + "imageBase/" + name).openStream()) {
            stored = in.readAllBytes();
        }
        // The upload must be at most 307,200 bytes and begin with 0xFF 0xD8, the JPEG
        // start-of-image marker.
        assertTrue(stored.length <= 300 * 1024 && stored[0] == (byte) 0xFF && stored[1] == (byte) 0xD8);
        ImageView photo = activity.findViewById(R.id.ivPhoto);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 2 * ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void feedbackSocialLinksAndRatingOpenTheirTargets() {
        Profile activity = openProfile();
        click(activity, R.string.feedback);
        assertEquals("mailto:support@example.com", chosen(activity).getDataString());
        ViewGroup social = (ViewGroup) activity.findViewById(R.id.btnLogout).getParent();
        // The social icons are the row just before the logout button in its parent, and their
        // children follow the order of the media array.
        social = (ViewGroup) social.getChildAt(social.indexOfChild(activity.findViewById(R.id.btnLogout)) - 1);
        String[] media = {"facebook", "instagram", "youtube", "twitter", "linkedin"};
        for (int i = 0; i < media.length; i++) {
            social.getChildAt(i).performClick();
            assertEquals("https://example.com/" + media[i], startedBy(activity).getDataString());
        }
        click(activity, R.string.rate_us_on_playstore);
        assertEquals("market://details?id=com.example.app", startedBy(activity).getDataString());
    }

    @Test
    public void logoutClearsTheSavedLoginAndRestartsTheApp() {
        Profile activity = openProfile();
        // Exiting is refused for the length of the click, and the previous manager is put back in
        // finally so other tests keep normal exit.
        SecurityManager previous = refuseExit();
        try {
            activity.findViewById(R.id.btnLogout).performClick();
        } catch (IllegalStateException expected) {
            // the refused exit, passed on by the XML onClick handler
        } finally {
            System.setSecurityManager(previous);
        }
        // Both checks pass only if logout cleared the saved login and started the launch screen
        // before trying to exit.
        assertTrue(activity.getSharedPreferences("login_pref", 0).getAll().isEmpty());
        assertEquals("com.fennotro.MainActivity", startedBy(activity).getComponent().getClassName());
    }

    @Test
    public void cardsOpenTheirScreensAndThePolicyPage() {
        server.setKyc(MOBILE, true);
        Profile activity = openProfile();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvKycVerify).getVisibility());
        // The two arrays are parallel: the card at each index opens the screen at the same index.
        int[] cards = {R.id.cvKycVerify, R.id.cvMpin, R.id.cvReferAndEarn, R.id.cvContactUs, R.id.cvAboutUs};
        Class<?>[] screens = {KYCVerification.class, UpdateMPIN.class, ReferAndEarn.class, ContactUs.class, AboutUs.class};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), startedBy(activity).getComponent().getClassName());
        }
        activity.findViewById(R.id.cvPolicy).performClick();
        Intent policy = startedBy(activity);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy card opens the configured web address through a view intent, not a screen of
        // the app.
        assertEquals(AppConfig.webUrl, policy.getDataString());
        click(activity, R.string.faq);
        assertEquals(FAQ.class.getName(), startedBy(activity).getComponent().getClassName());
    }
}
