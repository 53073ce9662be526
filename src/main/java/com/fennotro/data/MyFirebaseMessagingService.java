/*
 * Turns incoming push messages into either an in-app "RechargePopup" local broadcast or a system
 * notification, and then records the message in a ten-entry history in shared preferences. A
 * message with a data payload, or with a notification block holding an image, goes through
 * showNotification, which first stages its title, body, image and payment fields in static
 * AppUtils fields. Other notification-only messages are routed directly in onMessageReceived.
 * While the app is in the foreground, recharge-success, known-status and payment-added titles are
 * broadcast; everything else becomes a notification on a channel chosen by getChannelId. Image
 * messages are posted to the main looper instead.
 */
package com.fennotro.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fennotro.ColorRes;
import com.fennotro.DrawableRes;
import com.fennotro.MainActivity;
import com.fennotro.Strings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Id sent with every popup broadcast except the CASHBACK one from saveNotification, which
     * carries the stored entry's id instead.
     */
    public static final int DEFAULT_ID = 0;
    public final BitmapHandler imageTarget = new BitmapHandler(0, this);

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // A non-empty data map always takes the showNotification path, even when a notification
        // block is also present. A message with neither a data map nor a notification block is
        // ignored.
        if (message.getData().size() > 0) {
            showNotification(message);
        } else if (message.getNotification() != null) {
            // An image in a notification-only message also leads to showNotification, which then
            // takes the title, body and image URL from the notification block because the data map
            // is empty.
            if (message.getNotification().getImageUrl() != null) {
                showNotification(message);
            } else {
                try {
                    Map<String, String> data = message.getData();

                    // A missing title becomes "", so the equals checks below cannot throw. The
                    // body is the notification body unless a branch below replaces it.
                    String title = message.getNotification().getTitle() != null ? message.getNotification().getTitle() : "";
                    String body = message.getNotification().getBody();
                    String cashback = "";
                    String payeeName = "";
                    String upiId = "";
                    String paymentAmount = "";
                    if (data.containsKey("operator") && data.containsKey("number") && data.containsKey("amount")) {
                        String messageBody1 = getResources().getString(Strings.operator) + ": " + data.get("operator");
                        String messageBody2 = getResources().getString(Strings.number) + ": " + data.get("number");
                        String messageBody3 = getResources().getString(Strings.amount) + ": " + getResources().getString(Strings.rupee) + " " + data.get("amount");
                        body = messageBody1 + "\n" + messageBody2 + "\n" + messageBody3;
                    } else if (data.containsKey("PayeeName") && data.containsKey("UPIID") && data.containsKey("Amount")) {
                        payeeName = data.get("PayeeName");
                        upiId = data.get("UPIID");
                        paymentAmount = data.get("Amount");
                        body = message.getNotification().getBody();
                    } else if (data.containsKey("commission")) {
                        cashback = data.get("commission");
                        body = message.getNotification().getBody();
                    }

                    // The order of these checks matters. "RECHARGE SUCCESS" is also in
                    // isKnownStatus, so it must stay first to reach the broadcast that carries the
                    // cashback value. A missing title is "" here and lands on the default channel.
                    if (AppUtils.isAppInForeground(this) && title.equals("RECHARGE SUCCESS")) {
                        broadcastRechargeSuccess(title, body, cashback);
                    } else if (AppUtils.isAppInForeground(this) && isKnownStatus(title)) {
                        broadcastPopup(DEFAULT_ID, title, body);
                    } else if (AppUtils.isAppInForeground(this) && title.equals("PAYMENT ADDED")) {
                        broadcastPaymentAdded(title, body, payeeName, upiId, paymentAmount);
                    } else {
                        // The millisecond clock is cast to int, which keeps its low 32 bits, so
                        // messages a millisecond or more apart get different ids and do not
                        // replace one another.
                        final int notificationId = (int) System.currentTimeMillis();
                        // Setup notification parameters.
                        Spanned content = Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT);

                        NotificationCompat.BigTextStyle contentStyle = new NotificationCompat.BigTextStyle();
                        contentStyle.bigText(content);

                        Intent notificationIntent = new Intent(this, MainActivity.class);
                        // CLEAR_TOP reuses an existing MainActivity in the task by clearing the
                        // activities above it. The IsNotification extra marks launches that come
                        // from tapping a notification.
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        notificationIntent.putExtra("IsNotification", true);

                        // Every notification uses request code 0 and an equal intent, so they all
                        // share one PendingIntent. Apps targeting Android 12 or later must state
                        // mutability, which FLAG_IMMUTABLE does.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                        String channelId = getChannelId(title);

                        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        // The cast requires the logo resource to be a bitmap drawable. Otherwise a
                        // ClassCastException reaches the outer catch, and the message is neither
                        // shown nor saved.
                        BitmapDrawable notificationDrawable = (BitmapDrawable) getResources().getDrawable(DrawableRes.logo);
                        Bitmap largeIcon = notificationDrawable.getBitmap();

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                        builder.setSmallIcon(DrawableRes.icon);
                        builder.setContentTitle(title);
                        builder.setContentText(content);
                        builder.setAutoCancel(true);
                        builder.setSound(ringtoneUri);
                        builder.setContentIntent(pendingIntent);
                        builder.setStyle(contentStyle);
                        builder.setLargeIcon(largeIcon);
                        builder.setWhen(System.currentTimeMillis());
                        // PRIORITY_MAX and the defaults affect only devices older than Android
                        // 8.0; from that version on, the channel's settings decide.
                        builder.setPriority(NotificationCompat.PRIORITY_MAX);
                        builder.setColor(getResources().getColor(ColorRes.color_1));
                        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);

                        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                        // Notification channels exist only from Android 8.0 (API 26), so all
                        // channel setup is skipped on older devices.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannels.setupChannels();

                            NotificationChannel notificationChannel = NotificationChannels.createChannel(channelId, getResources().getString(Strings.app_name));

                            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

                            // Configure the notification behaviour for the channel
                            notificationChannel.setDescription(getResources().getString(Strings.app_name) + " Notifications");
                            notificationChannel.enableLights(true);
                            // The pattern waits 0 ms, vibrates for 1000 ms, pauses for 500 ms and
                            // vibrates for another 1000 ms.
                            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                            notificationChannel.enableVibration(true);
                            NotificationChannels.enableBadge(notificationChannel);
                            NotificationChannels.applyLockscreenVisibility(notificationChannel);
                            notificationChannel.setSound(ringtoneUri, audioAttributes);
                            NotificationChannels.applyLightColor(notificationChannel);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // Creating a channel whose id already exists changes at most its
                                // name and description. Edits to the sound, lights or vibration
                                // above therefore do not reach channels already created on a
                                // device.
                                notificationManager.createNotificationChannel(notificationChannel);
                            }
                        }

                        final Notification notification = builder.build();

                        // SHOW NOTIFICATION
                        notificationManager.notify(notificationId, notification);
                    }

                    // Runs after either a broadcast or a posted notification, with an empty image
                    // URL. An exception earlier in the try skips it.
                    saveNotification(message.getSentTime(), title, body, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends an entry to the JSON array stored under "notif" in "notif_pref". sentTime is
     * treated as epoch milliseconds for the date. If the stored array is empty, reading the last
     * id throws and nothing is saved.
     */
    public final void saveNotification(long sentTime, String title, String body, String imageUrl) {
        try {
            String key = "notif";
            SharedPreferences prefs = getSharedPreferences("notif_pref", MODE_PRIVATE);
            JSONArray notifications;
            JSONObject notification = null;

            // Ids start at 1 when nothing is stored; otherwise they continue from the last stored
            // entry.
            int id = 1;
            if (prefs.contains(key)) {
                String json = prefs.getString(key, "");

                notifications = new JSONArray(json);

                // Keep only the most recent entries
                if (notifications.length() >= 10) {
                    notifications.remove(0);
                }

                // Ids keep rising after evictions because they come from the last entry, not from
                // the array length.
                id = notifications.getJSONObject(notifications.length() - 1).getInt("id") + 1;
                notification = new JSONObject();
                notification.put("id", id);
            } else {
                notifications = new JSONArray();
                notification = new JSONObject();
                notification.put("id", 1);
            }

            notification.put("notif_title", title);
            notification.put("notif_body", body);
            Date date = new Date(sentTime);
            // hh is the 12-hour clock and aa the AM/PM marker, formatted in the device's default
            // time zone and locale.
            notification.put("notif_date", new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date));
            // New entries start unread, with is_cashback_shown set to false.
            notification.put("is_read", false);
            notification.put("image_url", imageUrl);
            notification.put("is_cashback_shown", false);

            notifications.put(notification);

            String json = notifications.toString();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, json);
            // commit writes synchronously, so the updated history is already on disk before the
            // cashback broadcast below is sent.
            editor.commit();

            // A CASHBACK title matches none of the foreground branches, so it gets a system
            // notification and also this popup broadcast, whether or not the app is in the
            // foreground.
            if (title.equals("CASHBACK")) {
                broadcastPopup(id, title, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RECHARGE PENDING and RECHARGE FAILED get their own channels, with suffixes 2 and 3 after the
     * app name. RECHARGE SUCCESS and every other title share suffix 1.
     */
    public final String getChannelId(String title) {
        String channelId;
        if (title.equals("RECHARGE SUCCESS")) {
            channelId = getResources().getString(Strings.app_name) + " 1";
        } else if (title.equals("RECHARGE PENDING")) {
            channelId = getResources().getString(Strings.app_name) + " 2";
        } else if (title.equals("RECHARGE FAILED")) {
            channelId = getResources().getString(Strings.app_name) + " 3";
        } else {
            channelId = getResources().getString(Strings.app_name) + " 1";
        }

        return channelId;
    }

    /**
     * Copies the data payload into static fields on AppUtils, then shows or broadcasts the
     * message. Payloads with an image are posted to the main looper instead. The cashback and
     * payment fields are cleared first, so a message without their keys carries none.
     */
    public final void showNotification(RemoteMessage message) {
        Map<String, String> data = message.getData();

        if (data != null) {
            AppUtils.cashback = AppUtils.payeeName = AppUtils.upiId = AppUtils.paymentAmount = "";
            // A missing or empty title becomes the notification block's, or "", which matches no foreground branch and
            // lands on the default channel.
            if (data.get("title") != null && !data.get("title").equals("")) {
                // A non-empty title in the data map takes precedence over the notification block's
                // title.
                AppUtils.messageTitle = data.get("title");
            } else {
                AppUtils.messageTitle = message.getNotification() != null && message.getNotification().getTitle() != null ? message.getNotification().getTitle() : "";
            }

            // The body is chosen in this order: recharge details, then the payee trio, then
            // commission, then the data body, then the notification body. Keys are case-sensitive,
            // so lowercase amount marks a recharge and capital Amount marks a payment. A payload
            // with operator, number, amount and commission takes this first branch and leaves
            // cashback empty.
            if (data.containsKey("operator") && data.containsKey("number") && data.containsKey("amount")) {
                String messageBody1 = getResources().getString(Strings.operator) + ": " + data.get("operator");
                String messageBody2 = getResources().getString(Strings.number) + ": " + data.get("number");
                // With operator X, number 123 and amount 50, the body has three lines: the
                // operator label with X, the number label with 123, and the amount label with the
                // rupee text and 50.
                String messageBody3 = getResources().getString(Strings.amount) + ": " + getResources().getString(Strings.rupee) + " " + data.get("amount");
                AppUtils.messageBody = messageBody1 + "\n" + messageBody2 + "\n" + messageBody3;
            } else if (data.containsKey("PayeeName") && data.containsKey("UPIID") && data.containsKey("Amount")) {
                AppUtils.payeeName = data.get("PayeeName");
                AppUtils.upiId = data.get("UPIID");
                AppUtils.paymentAmount = data.get("Amount");

                if (data.get("body") != null && !data.get("body").equals("")) {
                    AppUtils.messageBody = data.get("body");
                } else {
                    AppUtils.messageBody = "";
                }
            } else if (data.containsKey("commission")) {
                AppUtils.cashback = data.get("commission");

                if (data.get("body") != null && !data.get("body").equals("")) {
                    AppUtils.messageBody = data.get("body");
                } else {
                    AppUtils.messageBody = "";
                }
            } else if (data.get("body") != null && !data.get("body").equals("")) {
                AppUtils.messageBody = data.get("body");
            } else {
                // Without a notification block, the body falls back to "".
                AppUtils.messageBody = message.getNotification() != null ? message.getNotification().getBody() : "";
            }

            // An img key in the data map takes precedence even when its value is empty. An empty
            // value then sends the message down the text path and ignores any notification image.
            if (data.get("img") != null) {
                AppUtils.messageImageUrl = data.get("img");
            } else {
                AppUtils.messageImageUrl = message.getNotification() != null && message.getNotification().getImageUrl() != null ? message.getNotification().getImageUrl().toString() : "";
            }

            AppUtils.messageSentTime = message.getSentTime();

            // A whitespace-only URL counts as no image, so the message is shown as text.
            if (AppUtils.messageImageUrl.trim().length() == 0 || AppUtils.messageImageUrl.isEmpty()) {
                String title = AppUtils.messageTitle;
                String body = AppUtils.messageBody;
                long sentTime = AppUtils.messageSentTime;
                try {
                    // Same routing as the notification-only path in onMessageReceived, except that
                    // the cashback and payment values come from the AppUtils fields set above.
                    if (AppUtils.isAppInForeground(this) && title.equals("RECHARGE SUCCESS")) {
                        broadcastRechargeSuccess(title, body, AppUtils.cashback);
                    } else if (AppUtils.isAppInForeground(this) && isKnownStatus(title)) {
                        broadcastPopup(DEFAULT_ID, title, body);
                    } else if (AppUtils.isAppInForeground(this) && title.equals("PAYMENT ADDED")) {
                        broadcastPaymentAdded(title, body, AppUtils.payeeName, AppUtils.upiId, AppUtils.paymentAmount);
                    } else {
                        final int notificationId = (int) System.currentTimeMillis();
                        // Setup notification parameters.
                        Spanned content = Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT);

                        NotificationCompat.BigTextStyle contentStyle = new NotificationCompat.BigTextStyle();
                        contentStyle.bigText(content);

                        Intent notificationIntent = new Intent(this, MainActivity.class);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        notificationIntent.putExtra("IsNotification", true);

                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                        String channelId = getChannelId(title);

                        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        BitmapDrawable notificationDrawable = (BitmapDrawable) getResources().getDrawable(DrawableRes.logo);
                        Bitmap largeIcon = notificationDrawable.getBitmap();

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                        builder.setSmallIcon(DrawableRes.icon);
                        builder.setContentTitle(title);
                        builder.setContentText(content);
                        builder.setAutoCancel(true);
                        builder.setSound(ringtoneUri);
                        builder.setContentIntent(pendingIntent);
                        builder.setStyle(contentStyle);
                        builder.setLargeIcon(largeIcon);
                        builder.setWhen(System.currentTimeMillis());
                        builder.setPriority(NotificationCompat.PRIORITY_MAX);
                        builder.setColor(getResources().getColor(ColorRes.color_1));
                        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);

                        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannels.setupChannels();

                            NotificationChannel notificationChannel = NotificationChannels.createChannel(channelId, getResources().getString(Strings.app_name));

                            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

                            // Configure the notification behaviour for the channel
                            notificationChannel.setDescription(getResources().getString(Strings.app_name) + " Notifications");
                            notificationChannel.enableLights(true);
                            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                            notificationChannel.enableVibration(true);
                            NotificationChannels.enableBadge(notificationChannel);
                            NotificationChannels.applyLockscreenVisibility(notificationChannel);
                            notificationChannel.setSound(ringtoneUri, audioAttributes);
                            NotificationChannels.applyLightColor(notificationChannel);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationManager.createNotificationChannel(notificationChannel);
                            }
                        }

                        final Notification notification = builder.build();

                        // SHOW NOTIFICATION
                        notificationManager.notify(notificationId, notification);
                    }

                    // The image branch below does not call saveNotification itself.
                    saveNotification(sentTime, title, body, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Messages with an image are handed off to the main looper
                try {
                    // onMessageReceived runs off the main thread, so the image work is posted to
                    // run on the main thread instead.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new NotificationImageLoader(25, this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True when the title exactly matches one of 13 statuses, with case counting. RECHARGE PENDING
     * is not among them, so a pending recharge always gets a system notification, even in the
     * foreground. A null title would throw, but both callers default it to "".
     */
    public static Boolean isKnownStatus(String title) {
        return !(!title.equals("RECHARGE SUCCESS") && !title.equals("RECHARGE FAILED") && !title.equals("SOMETHING WENT WRONG") && !title.equals("SERVICE NOT AVAILABLE") && !title.equals("SYSTEM DOWN") && !title.equals("SERVICE DOWN") && !title.equals("OPERATOR DEACTIVE") && !title.equals("CIRCLE DEACTIVE") && !title.equals("TRY LATER") && !title.equals("INVALID AMOUNT") && !title.equals("LOW BALANCE") && !title.equals("CONTACT ADMIN") && !title.equals("PAYMENT FAILED"));
    }

    /**
     * LocalBroadcastManager delivers the intent only to receivers registered in this process for
     * the RechargePopup action. All three broadcast methods share that action and differ only in
     * their extras.
     */
    public final void broadcastPopup(int id, String title, String body) {
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", body);
        intent.putExtra("id", id);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void broadcastRechargeSuccess(String title, String body, String cashback) {
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", body);
        intent.putExtra("id", DEFAULT_ID);

        // An empty cashback is left out, so receivers find the extra absent rather than empty.
        if (!cashback.equals("")) {
            intent.putExtra("cashback", cashback);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Extras are added only when all three values are non-empty: the payload's PayeeName, UPIID
     * and Amount under the keys "payee_name", "upi_id" and "amount".
     */
    public final void broadcastPaymentAdded(String title, String body, String payeeName, String upiId, String amount) {
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", body);
        intent.putExtra("id", DEFAULT_ID);

        if (!payeeName.equals("") && !upiId.equals("") && !amount.equals("")) {
            intent.putExtra("payee_name", payeeName);
            intent.putExtra("upi_id", upiId);
            intent.putExtra("amount", amount);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
