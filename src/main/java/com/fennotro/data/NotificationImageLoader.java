package com.fennotro.data;

import com.squareup.picasso.Picasso;

/**
 * Kind 25: posted by the messaging service for a push with an image; loads AppUtils.messageImageUrl
 * and hands the bitmap to the service's imageTarget, which shows the notification.
 */
public final class NotificationImageLoader implements Runnable {
    public final int kind;
    public final Object host;

    public NotificationImageLoader(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void run() {
        MyFirebaseMessagingService service = (MyFirebaseMessagingService) host;
        Picasso.get().load(AppUtils.messageImageUrl).into(service.imageTarget);
    }
}
