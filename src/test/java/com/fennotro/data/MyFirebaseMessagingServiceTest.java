/*
 * Feeds RemoteMessages to a MyFirebaseMessagingService built by Robolectric and checks both
 * outcomes. With no app screen on top, a notification is posted. With a screen on top, as
 * inForeground arranges, a popup dialog is shown and nothing is posted. In both cases the message
 * is stored as a JSON array under notif in the notif_pref preferences, which stored reads back.
 * push builds each message from a Bundle of string pairs plus google.sent_time.
 */
package com.fennotro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.fennotro.AppTestBase;
import com.fennotro.IdRes;
import com.fennotro.MainActivity;
import com.fennotro.NotificationsActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /**
     * keysAndValues alternates key and value; an odd count throws ArrayIndexOutOfBoundsException
     * on the last key.
     */
    public static RemoteMessage push(long sentTime, String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Each message carries its send time, and the tests give repeated pushes different times.
        bundle.putLong("google.sent_time", sentTime);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private JSONObject stored(int index) throws Exception {
        // The preference defaults to an empty array, so reading an index when nothing was stored
        // throws JSONException rather than returning null.
        return new JSONArray(app.getSharedPreferences("notif_pref", 0).getString("notif", "[]")).getJSONObject(index);
    }

    @Test
    public void pushIsPostedOnItsChannelAndStored() throws Exception {
        service.onMessageReceived(push(1700000000000L, "title", "RECHARGE PENDING", "body", "Recharge of 99 is pending"));

        Notification notification = posted().get(0);
        assertEquals(app.getString(com.fennotro.Strings.app_name) + " 2", notification.getChannelId());
        assertEquals("RECHARGE PENDING", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Recharge of 99 is pending", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification starts MainActivity with IsNotification set, and the first
        // stored entry gets id 1.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("IsNotification", false));
        assertEquals("RECHARGE PENDING", stored(0).getString("notif_title"));
        assertEquals("Recharge of 99 is pending", stored(0).getString("notif_body"));
        assertEquals(1, stored(0).getInt("id"));
    }

    @Test
    public void imagePushKeepsTitleAndBodyAndShowsTheImage() throws Exception {
        // Registering PicassoProvider under this authority lets Picasso set up its context for the
        // image load.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.example.app.com.squareup.picasso");
        String url = ApiConstants.imageBaseUrl + "offer.png";
        // The gcm.notification keys carry the title, body and image as a notification payload,
        // unlike the plain title and body keys used by the other tests.
        service.onMessageReceived(push(1700000000000L, "gcm.notification.title", "OFFER",
                "gcm.notification.body", "Flat 5% cashback", "gcm.notification.image", url));

        // The notification shows a picture, so the test waits for it to be posted instead of
        // reading the posted list at once.
        waitFor(() -> !posted().isEmpty());
        Notification notification = posted().get(0);
        assertEquals("OFFER", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Flat 5% cashback", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(url, stored(0).getString("image_url"));
        assertEquals("OFFER", stored(0).getString("notif_title"));
    }

    /** Puts an app screen on top, as the foreground check sees it. */
    private void inForeground() {
        // A real NotificationsActivity is created and reported as the top activity of the only
        // running task.
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, NotificationsActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    private static String shown(Dialog popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void pushInForegroundShowsThePopupInstead() throws Exception {
        inForeground();
        service.onMessageReceived(push(1700000000000L, "title", "LOW BALANCE", "body", "Add money to continue"));
        // The popup is shown through the main looper, so the looper is idled before the dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Add money to continue", shown(popup, IdRes.tvMessage));
        // In the foreground no notification is posted, yet the message is still stored.
        assertTrue(posted().isEmpty());
        assertEquals("LOW BALANCE", stored(0).getString("notif_title"));
        popup.findViewById(IdRes.btnOk).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void paymentAddedPopupShowsThePayeeUpiIdAndAmount() throws Exception {
        inForeground();
        // PayeeName, UPIID and Amount are copied into the payment popup's fields.
        service.onMessageReceived(push(1700000000000L, "title", "PAYMENT ADDED", "PayeeName", "Asha Rao", "UPIID", "asha@upi",
                "Amount", "500", "gcm.notification.body", "Money added"));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Asha Rao asha@upi 500", shown(popup, IdRes.tvPayeeName)
                + " " + shown(popup, IdRes.tvUPIID) + " " + shown(popup, IdRes.tvAmount));
    }

    @Test
    public void rechargeSuccessPopupShowsOnlyItsOwnCashback() {
        inForeground();
        service.onMessageReceived(push(1700000000000L, "title", "RECHARGE SUCCESS", "commission", "5.00", "body", "Recharge done"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("5.00", shown(first, IdRes.tvCashback));
        first.findViewById(IdRes.btnOk).performClick();

        // The second push has no commission key and a later send time. Its popup must be a new
        // dialog that hides the cashback line rather than showing the first push's 5.00.
        service.onMessageReceived(push(1700000000001L, "title", "RECHARGE SUCCESS", "operator", "Airtel", "number", "9123456780", "amount", "299"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        assertEquals(android.view.View.GONE, second.findViewById(IdRes.tvCashback).getVisibility());
    }
}
