package androidx.appcompat.app;

import com.fennotro.data.AppUtils;
import com.fennotro.data.MyFirebaseMessagingService;
import com.squareup.picasso.Picasso;

/**
 * Kind 25: posted by the messaging service for a push with an image; loads AppUtils.messageImageUrl
 * and hands the bitmap to the service's imageTarget, which shows the notification.
 */
public final class P implements Runnable {
    public final int a;
    public final Object b;

    public P(int kind, Object host) {
        this.a = kind;
        this.b = host;
    }

    @Override
    public void run() {
        MyFirebaseMessagingService service = (MyFirebaseMessagingService) b;
        Picasso.get().load(AppUtils.messageImageUrl).into(service.imageTarget);
    }
}
