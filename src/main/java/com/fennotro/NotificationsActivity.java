/*
 * Shows the notifications kept as a JSON array string under "notif" in "notif_pref", highest index
 * first, and then marks them all as read. Each entry's date is reformatted, a NotificationItem
 * list is built for ItemListAdapter, and the array is rewritten with is_read true and committed. A
 * JSONException from any entry, such as a missing key, skips both the display and the mark-as-read
 * rewrite.
 */
package com.fennotro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fennotro.data.ItemListAdapter;
import com.fennotro.data.NotificationItem;

public class NotificationsActivity extends AppCompatActivity {
    public ListView notificationList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        getSupportActionBar().setTitle(R.string.notifications);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        notificationList = findViewById(R.id.lvNotifications);
        ArrayList<NotificationItem> items = new ArrayList<>();

        SharedPreferences sharedPreferences = getSharedPreferences("notif_pref", MODE_PRIVATE);
        // Without saved notifications the list stays empty and nothing is written.
        if (sharedPreferences.contains("notif")) {
            String notificationString = sharedPreferences.getString("notif", "");
            try {
                JSONArray notificationArray = new JSONArray(notificationString);

                // Walks from the last index down, so with three entries they are shown in the
                // order 2, 1, 0.
                for (int i = notificationArray.length() - 1; i >= 0; i--) {
                    JSONObject object = notificationArray.getJSONObject(i);
                    String title = object.getString("notif_title");
                    String body = object.getString("notif_body");
                    String date = object.getString("notif_date");
                    // getBoolean and getString throw when a key is missing, so one incomplete
                    // entry aborts the whole list.
                    Boolean isRead = object.getBoolean("is_read");
                    String imageUrl = object.getString("image_url");
                    Boolean isCashbackShown = object.getBoolean("is_cashback_shown");

                    String formattedDate = "";
                    try {
                        // Drops the seconds and turns the month number into its short name; an
                        // unparseable date leaves an empty string, but the entry is still shown.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        Date parsedDate = dateFormat.parse(date);
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
                        formattedDate = formatter.format(parsedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    NotificationItem item = new NotificationItem();
                    item.date = formattedDate;
                    item.title = title;
                    item.body = body;
                    item.imageUrl = imageUrl;

                    items.add(item);
                }
            
                // The adapter's host, layout and items are also assigned directly after
                // construction.
                ItemListAdapter adapter = new ItemListAdapter(this, R.layout.notification_view, items, 0);
                adapter.host = this;
                adapter.layoutResId = R.layout.notification_view;
                adapter.items = items;
                notificationList.setAdapter(adapter);

                JSONArray jsonArray = new JSONArray();
                // Walks in stored order, so the rewritten array keeps its original order while
                // every entry gets is_read true.
                for (int i = 0; i < notificationArray.length(); i++) {
                    JSONObject object = notificationArray.getJSONObject(i);
                    object.put("is_read", true);

                    jsonArray.put(object);
                }

                String data = jsonArray.toString();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("notif", data);
                // commit writes synchronously before the method returns.
                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
