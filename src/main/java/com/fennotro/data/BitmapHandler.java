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

import androidx.core.app.G;
import androidx.core.app.L;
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

public final class BitmapHandler {
    public final int kind;
    public final Object target;

    public BitmapHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void clearPending() {
    }

    private void releaseResources() {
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
                    if (AppUtils.isAppInForeground(myFirebaseMessagingService) && AppUtils.messageTitle.equals("RECHARGE SUCCESS")) {
                        myFirebaseMessagingService.notifyRechargeSuccess(AppUtils.messageTitle, AppUtils.messageBody, AppUtils.rechargeNumber);
                    } else if (AppUtils.isAppInForeground(myFirebaseMessagingService) && MyFirebaseMessagingService.isKnownStatus(AppUtils.messageTitle)) {
                        myFirebaseMessagingService.notifyPaymentStatus(0, AppUtils.messageTitle, AppUtils.messageBody);
                    } else if (AppUtils.isAppInForeground(myFirebaseMessagingService) && AppUtils.messageTitle.equals("PAYMENT ADDED")) {
                        myFirebaseMessagingService.notifyPaymentAdded(AppUtils.messageTitle, AppUtils.messageBody, AppUtils.paymentAmount, AppUtils.paymentMode, AppUtils.paymentReference);
                    } else {
                        Bitmap bitmap2 = ((BitmapDrawable) myFirebaseMessagingService.getResources().getDrawable(DrawableRes.logo)).getBitmap();
                        androidx.core.app.s style = new androidx.core.app.s(0);
                        IconCompat pictureIcon;
                        if (bitmap == null) {
                            pictureIcon = null;
                        } else {
                            pictureIcon = new IconCompat(1);
                            pictureIcon.b = bitmap;
                        }
                        style.c_3 = pictureIcon;
                        if (bitmap2 != null) {
                            iconCompat = new IconCompat(1);
                            iconCompat.b = bitmap2;
                        }
                        style.d = iconCompat;
                        style.e = true;
                        Uri defaultUri = RingtoneManager.getDefaultUri(2);
                        Intent intent4 = new Intent(myFirebaseMessagingService, MainActivity.class);
                        intent4.addFlags(67108864);
                        intent4.putExtra("IsNotification", true);
                        PendingIntent activity = PendingIntent.getActivity(myFirebaseMessagingService, 0, intent4, 67108864);
                        L l = new L(myFirebaseMessagingService);
                        String channelId = AppUtils.messageTitle;
                        channelId = myFirebaseMessagingService.getChannelId(channelId);
                        if (Build.VERSION.SDK_INT >= 26) {
                            NotificationChannels.setupChannels();
                            String appName = myFirebaseMessagingService.getResources().getString(Strings.app_name);
                            NotificationChannel channel = NotificationChannels.createChannel(channelId, appName);
                            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                    .setContentType(4)
                                    .setUsage(5)
                                    .build();
                            channel.setDescription(myFirebaseMessagingService.getResources().getString(Strings.app_name) + " Notifications");
                            com.google.android.gms.common.wrappers.b.B(channel);
                            channel.setVibrationPattern(new long[]{0L, 1000L, 500L, 1000L});
                            com.google.android.gms.common.wrappers.b.D(channel);
                            NotificationChannels.enableBadge(channel);
                            NotificationChannels.applyLockscreenVisibility(channel);
                            channel.setSound(defaultUri, audioAttributes);
                            NotificationChannels.applyLightColor(channel);
                            if (Build.VERSION.SDK_INT >= 26) {
                                G.a(l.b, channel);
                            }
                        }
                        androidx.core.app.v mBuilder = new androidx.core.app.v(myFirebaseMessagingService, channelId);
                        Notification notification = mBuilder.t;
                        notification.icon = DrawableRes.icon;
                        String title = AppUtils.messageTitle;
                        mBuilder.e = androidx.core.app.v.b(title);
                        mBuilder.c(true);
                        mBuilder.f(defaultUri);
                        String body = AppUtils.messageBody;
                        mBuilder.f = androidx.core.app.v.b(Html.fromHtml(body, 63));
                        mBuilder.g = activity;
                        mBuilder.g(style);
                        mBuilder.e(bitmap);
                        notification.when = System.currentTimeMillis();
                        mBuilder.j = 2;
                        Resources resources = myFirebaseMessagingService.getResources();
                        mBuilder.p = resources.getColor(ColorRes.color_1);
                        mBuilder.d(-1);
                        String category = "msg";
                        mBuilder.n = category;
                        Notification builtNotification = mBuilder.a();
                        int notificationId = (int) System.currentTimeMillis();
                        l.a(notificationId, builtNotification);
                    }
                    String notificationTitle = AppUtils.messageTitle;
                    String notificationBody = AppUtils.messageBody;
                    long messageId = AppUtils.messageId;
                    myFirebaseMessagingService.saveNotification(messageId, notificationTitle, notificationBody, AppUtils.messageImageUrl);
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

                String shareText = "";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, referAndEarn.getResources().getString(Strings.app_name));
                TextView textView = referAndEarn.referCodeView;
                String messageText = shareText + "\n" + referAndEarn.referMessage + "\n\n";
                shareText = messageText + "REFERRAL CODE: " + textView.getText().toString().trim() + "\n\n";

                shareText = shareText.trim();
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                try {
                    File storagePath = referAndEarn.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File storageFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", storagePath);
                    FileOutputStream fileOutputStream = new FileOutputStream(storageFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.close();
                    uri = FileProvider.d(referAndEarn, storageFile);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                boolean whatsappOnly = referAndEarn.whatsappShare;
                if (whatsappOnly) {
                    shareIntent.setPackage("com.whatsapp");
                }
                referAndEarn.startActivity(Intent.createChooser(shareIntent, "Share using"));
                return;
        }
    }
}
