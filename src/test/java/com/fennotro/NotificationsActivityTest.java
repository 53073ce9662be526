/*
 * Robolectric tests of the notifications list, fed through the messaging service the same way real
 * pushes arrive. The service stores each message in the notif_pref preferences as a JSON array
 * under notif. The activity reads that array, lists it newest first, loads row images from the
 * test server and writes the entries back marked as read.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fennotro.data.ApiConstants;
import com.fennotro.data.MyFirebaseMessagingService;
import com.fennotro.data.MyFirebaseMessagingServiceTest;
import com.squareup.picasso.PicassoProvider;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    /**
     * Builds a push with a title and a body, adding an img key only when an image address is
     * given.
     */
    private void push(long sentTime, String title, String body, String image) {
        service.onMessageReceived(image == null ? MyFirebaseMessagingServiceTest.push(sentTime, "title", title, "body", body)
                : MyFirebaseMessagingServiceTest.push(sentTime, "title", title, "body", body, "img", image));
    }

    @Test
    public void listsStoredMessagesNewestFirstAndMarksThemRead() throws Exception {
        // The two sent times differ by 3,600,000 ms, which is one hour, so the second push is the
        // newer one and must head the list.
        push(1700000000000L, "RECHARGE FAILED", "Recharge of 10 failed", null);
        push(1700003600000L, "RECHARGE SUCCESS", "Recharge of 20 done", null);

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();

        ListView list = activity.findViewById(IdRes.lvNotifications);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("RECHARGE SUCCESS", text(newest, IdRes.tvNotificationTitle));
        assertEquals("Recharge of 20 done", text(newest, IdRes.tvNotificationBody));
        // The expected date is formatted with the same pattern in the JVM's default zone, so the
        // test does not depend on a fixed zone.
        assertEquals(new SimpleDateFormat("dd MMM yyyy hh:mm aa").format(1700003600000L), text(newest, IdRes.tvNotificationDate));
        assertEquals(View.GONE, newest.findViewById(IdRes.image_layout).getVisibility());
        assertEquals("RECHARGE FAILED", text(list.getAdapter().getView(1, null, list), IdRes.tvNotificationTitle));
        JSONArray stored = new JSONArray(app.getSharedPreferences("notif_pref", 0).getString("notif", ""));
        // Opening the screen rewrote both stored entries with is_read set to true.
        assertTrue(stored.getJSONObject(0).getBoolean("is_read") && stored.getJSONObject(1).getBoolean("is_read"));
    }

    @Test
    public void rowOfAMessageWithAnImageLoadsItFromTheServer() throws Exception {
        // Registering the provider under this authority gives the image loader its context before
        // any row asks for an image.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.example.app.com.squareup.picasso");
        push(1700000000000L, "OFFER", "Flat cashback", ApiConstants.imageBaseUrl + "offer.png");
        // The image push is stored asynchronously, so the test waits for the key before opening
        // the list.
        waitFor(() -> app.getSharedPreferences("notif_pref", 0).contains("notif"));

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        ListView list = activity.findViewById(IdRes.lvNotifications);
        ImageView image = list.getAdapter().getView(0, null, list).findViewById(IdRes.ivNotificationImage);
        waitFor(() -> image.getDrawable() != null);
    }
}
