package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennotro.data.Application;

/**
 * Kind 5: the in-app popup receiver the Application registers for "RechargePopup" while an activity
 * is in front; it shows the message on that activity.
 */
public final class D extends BroadcastReceiver {
    public final int a;
    public final Object b;

    public D(int kind, Object host) {
        this.a = kind;
        this.b = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Application application = (Application) b;
        if (application.currentActivity != null && !application.currentActivity.isFinishing()) {
            new AlertDialog.Builder(application.currentActivity)
                    .setTitle(intent.getStringExtra("title"))
                    .setMessage(intent.getStringExtra("message"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
