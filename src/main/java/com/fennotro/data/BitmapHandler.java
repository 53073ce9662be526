/*
 * Receives a Picasso bitmap and routes it by kind. Kind 0 treats target as the messaging service
 * and either broadcasts the current push message to the running app or posts a system
 * notification, then saves it. Kind 1 puts the bitmap into an ImageView, and any other kind shares
 * it with referral text from a ReferAndEarn screen. Message content comes from the AppUtils static
 * fields, not from this handler. The failure and prepare callbacks do nothing, so only a
 * successful load leads to any work.
 */
package com.fennotro.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.IconCompat;

import com.fennotro.ColorRes;
import com.fennotro.DrawableRes;
import com.fennotro.MainActivity;
import com.fennotro.Strings;
import com.fennotro.profile.ReferAndEarn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapHandler implements com.squareup.picasso.Target {
    /**
     * Picks the branch in onBitmapLoaded; target must be the type that branch casts to, and each
     * cast sits outside any try, so a wrong type throws out of the callback.
     */
    public final int kind;
    public final Object target;

    public BitmapHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onBitmapFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
        onBitmapLoaded(bitmap);
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        Object obj = target;
        Uri uri = null;
        IconCompat iconCompat = null;
        switch (kind) {
            case 0:
                int defaultId = MyFirebaseMessagingService.DEFAULT_ID;
                MyFirebaseMessagingService myFirebaseMessagingService = (MyFirebaseMessagingService) obj;
                myFirebaseMessagingService.getClass();
                try {
                    // Tests run in this order, so a title matching more than one foreground case
                    // takes the first. In the background, or with any other title, the message
                    // becomes a system notification.
                    if (AppUtils.isAppInForeground(myFirebaseMessagingService) && AppUtils.messageTitle.equals("RECHARGE SUCCESS")) {
                        myFirebaseMessagingService.broadcastRechargeSuccess(AppUtils.messageTitle, AppUtils.messageBody, AppUtils.cashback);
                    } else if (AppUtils.isAppInForeground(myFirebaseMessagingService) && MyFirebaseMessagingService.isKnownStatus(AppUtils.messageTitle)) {
                        myFirebaseMessagingService.broadcastPopup(0, AppUtils.messageTitle, AppUtils.messageBody);
                    } else if (AppUtils.isAppInForeground(myFirebaseMessagingService) && AppUtils.messageTitle.equals("PAYMENT ADDED")) {
                        myFirebaseMessagingService.broadcastPaymentAdded(AppUtils.messageTitle, AppUtils.messageBody, AppUtils.payeeName, AppUtils.upiId, AppUtils.paymentAmount);
                    } else {
                        // The logo must be a bitmap drawable; otherwise the cast throws and is
                        // caught, and neither the notification nor the saved record is made.
                        Bitmap logoBitmap = ((BitmapDrawable) myFirebaseMessagingService.getResources().getDrawable(DrawableRes.logo)).getBitmap();
                        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                        IconCompat pictureIcon;
                        // A null bitmap leaves the big picture empty; title and text still post.
                        if (bitmap == null) {
                            pictureIcon = null;
                        } else {
                            pictureIcon = IconCompat.createWithBitmap(bitmap);
                        }
                        style.bigPicture(pictureIcon == null ? null : pictureIcon.getBitmap());
                        if (logoBitmap != null) {
                            iconCompat = IconCompat.createWithBitmap(logoBitmap);
                        }
                        style.bigLargeIcon(iconCompat == null ? null : iconCompat.getBitmap());
                        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Intent notificationIntent = new Intent(myFirebaseMessagingService, MainActivity.class);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        notificationIntent.putExtra("IsNotification", true);
                        // Tapping opens MainActivity with IsNotification set;
                        // FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing MainActivity.
                        PendingIntent pendingIntent = PendingIntent.getActivity(myFirebaseMessagingService, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(myFirebaseMessagingService);
                        String channelId = AppUtils.messageTitle;
                        channelId = myFirebaseMessagingService.getChannelId(channelId);
                        // Channels exist only from Android O. The channel is built and registered
                        // on every message under the id from getChannelId; re-registering an
                        // existing id does not change its sound or importance on the device.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannels.setupChannels();
                            String appName = myFirebaseMessagingService.getResources().getString(Strings.app_name);
                            NotificationChannel channel = NotificationChannels.createChannel(channelId, appName);
                            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build();
                            channel.setDescription(myFirebaseMessagingService.getResources().getString(Strings.app_name) + " Notifications");
                            channel.enableLights(true);
                            // No delay, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
                            channel.setVibrationPattern(new long[]{0L, 1000L, 500L, 1000L});
                            channel.enableVibration(true);
                            NotificationChannels.enableBadge(channel);
                            NotificationChannels.applyLockscreenVisibility(channel);
                            channel.setSound(defaultUri, audioAttributes);
                            NotificationChannels.applyLightColor(channel);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                notificationManager.createNotificationChannel(channel);
                            }
                        }
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(myFirebaseMessagingService, channelId);
                        mBuilder.setSmallIcon(DrawableRes.icon);
                        String title = AppUtils.messageTitle;
                        mBuilder.setContentTitle(title);
                        mBuilder.setAutoCancel(true);
                        mBuilder.setSound(defaultUri);
                        String body = AppUtils.messageBody;
                        // The body may carry HTML, which is rendered instead of shown as tags.
                        mBuilder.setContentText(Html.fromHtml(body, Html.FROM_HTML_MODE_COMPACT));
                        mBuilder.setContentIntent(pendingIntent);
                        mBuilder.setStyle(style);
                        mBuilder.setLargeIcon(bitmap);
                        mBuilder.setWhen(System.currentTimeMillis());
                        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                        Resources resources = myFirebaseMessagingService.getResources();
                        mBuilder.setColor(resources.getColor(ColorRes.color_1));
                        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                        mBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
                        Notification builtNotification = mBuilder.build();
                        // The clock, cut to int, gives each notification its own id, so new
                        // messages appear beside old ones; two in the same millisecond share an id
                        // and the second replaces the first.
                        int notificationId = (int) System.currentTimeMillis();
                        notificationManager.notify(notificationId, builtNotification);
                    }
                    // Runs after whichever branch handled the message, so broadcast messages are
                    // saved to history too, with send time and image URL.
                    String notificationTitle = AppUtils.messageTitle;
                    String notificationBody = AppUtils.messageBody;
                    long sentTime = AppUtils.messageSentTime;
                    myFirebaseMessagingService.saveNotification(sentTime, notificationTitle, notificationBody, AppUtils.messageImageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                ((ImageView) obj).setImageBitmap(bitmap);
                return;
            default:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                ReferAndEarn referAndEarn = (ReferAndEarn) obj;

                // The result is a line break, referMessage, a blank line, then "REFERRAL CODE: "
                // and the trimmed code; the final trim removes the outer line breaks.
                String shareText = "";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, referAndEarn.getResources().getString(Strings.app_name));
                TextView textView = referAndEarn.referCodeView;
                String messageText = shareText + "\n" + referAndEarn.referMessage + "\n\n";
                shareText = messageText + "REFERRAL CODE: " + textView.getText().toString().trim() + "\n\n";

                shareText = shareText.trim();
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                try {
                    // The bitmap is written as PNG to a uniquely named temp file in the app's
                    // external pictures folder and shared through a FileProvider content URI; if
                    // writing fails, uri stays null and the share carries no image.
                    File storagePath = referAndEarn.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File storageFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", storagePath);
                    FileOutputStream fileOutputStream = new FileOutputStream(storageFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.close();
                    uri = FileProvider.getUriForFile(referAndEarn, "com.example.app.provider", storageFile);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the receiving app read the content URI without storage permission of its
                // own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                boolean whatsappOnly = referAndEarn.whatsappShare;
                // When whatsappShare is set, the intent is restricted to the WhatsApp package.
                if (whatsappOnly) {
                    shareIntent.setPackage("com.whatsapp");
                }
                referAndEarn.startActivity(Intent.createChooser(shareIntent, "Share using"));
                return;
        }
    }
}
