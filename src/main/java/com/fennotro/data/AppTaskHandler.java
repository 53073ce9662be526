package com.fennotro.data;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.S;
import androidx.appcompat.view.menu.F;
import androidx.appcompat.widget.F1;
import androidx.appcompat.widget.n0;
import androidx.core.view.I0;
import androidx.core.view.a0;

import com.google.android.gms.internal.measurement.S1;
import com.google.android.gms.measurement.internal.O;
import com.google.android.gms.measurement.internal.j0;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.fennotro.CancelClickHandler;
import com.fennotro.DrawableRes;
import com.fennotro.OkClickHandler;
import com.fennotro.Profile;
import com.fennotro.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * kind picks the role and payload holds the object that role works on. Each method casts payload
 * to the type its own role expects, so calling a method meant for another kind throws
 * ClassCastException.
 */
public class AppTaskHandler implements n0, androidx.appcompat.view.menu.l, androidx.appcompat.view.menu.y, androidx.emoji2.text.q, com.bumptech.glide.util.pool.b, com.bumptech.glide.load.model.u, com.bumptech.glide.load.resource.bitmap.l, com.bumptech.glide.load.resource.transcode.a_2, com.google.android.datatransport.runtime.dagger.internal.b, com.google.android.gms.common.api.internal.j, androidx.core.view.accessibility.t, androidx.core.view.x, com.google.android.gms.tasks.f, com.google.android.gms.tasks.e, com.google.android.gms.tasks.c, com.android.volley.q {
    // selects which role this instance plays
    public final int kind;
    public Object payload;
    /**
     * instance is set by getInstance, and appContext must be set before buildRequestQueue runs.
     */
    public static AppTaskHandler instance;
    public static Context appContext;

    public boolean y(int request, int response, Bundle data) {
        return false;
    }

    @Override
    public boolean g(androidx.appcompat.view.menu.n menu, MenuItem item) {
        return false;
    }

    /**
     * onSuccess, r and o each count the latch down. Kind 26 creates it with a count of 1, so
     * whichever fires first releases the waiters.
     */
    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch) this.payload).countDown();
    }

    @Override
    public void r(Exception exception) {
        ((CountDownLatch) this.payload).countDown();
    }

    @Override
    public Object q() {
        androidx.appcompat.widget.B factory = (androidx.appcompat.widget.B) this.payload;
        return new com.bumptech.glide.load.engine.m((com.google.android.gms.common.i) factory.c_3, (androidx.work.impl.model.m) factory.d_3);
    }

    @Override
    public Object a() {
        return this;
    }

    @Override
    public void n(androidx.appcompat.view.menu.n menu) {
        // If the panel is showing, it is reported closed. Otherwise it is opened only when
        // onPreparePanel accepts the menu.
        S callback = (S) this.payload;
        boolean showing = callback.a.a.p();
        androidx.appcompat.app.B windowCallback = callback.b;
        if (showing) {
            windowCallback.onPanelClosed(108, menu);
        } else if (windowCallback.onPreparePanel(0, null, menu)) {
            windowCallback.onMenuOpened(108, menu);
        }

    }

    @Override
    public void o() {
        ((CountDownLatch) this.payload).countDown();
    }

    /**
     * The first entry whose class is a supertype of resourceClass wins, so registration order
     * matters. Returns null when nothing matches.
     */
    public synchronized com.bumptech.glide.load.n v(Class resourceClass) {
        int size = ((ArrayList) this.payload).size();

        for (int index = 0; index < size; ++index) {
            com.bumptech.glide.provider.d entry = (com.bumptech.glide.provider.d) ((ArrayList) this.payload).get(index);
            if (entry.a.isAssignableFrom(resourceClass)) {
                return entry.b;
            }
        }

        return null;
    }

    @Override
    public com.bumptech.glide.load.model.t p(com.bumptech.glide.load.model.z multiFactory) {
        return new com.bumptech.glide.load.model.stream.a_2((com.google.firebase.platforminfo.c) this.payload);
    }

    @Override
    public Object get() {
        // Throws instead of returning null because the value is provided as non-null.
        String packageName = ((Context) ((com.google.firebase.platforminfo.c) this.payload).b_3).getPackageName();
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return packageName;
        }
    }

    @Override
    public void b(androidx.appcompat.view.menu.n menu, boolean allMenusAreClosing) {
        if (menu instanceof F) {
            ((F) menu).z.k().c(false);
        }

        // The callback is optional; without one, closing the menu only does the F handling above.
        androidx.appcompat.view.menu.y callback = ((androidx.appcompat.widget.m) this.payload).e;
        if (callback != null) {
            callback.b(menu, allMenusAreClosing);
        }

    }

    @Override
    public int c() throws IOException {
        // Reads two bytes big-endian: 0x12 then 0x34 gives 0x1234. k throws at end of stream, so
        // no half-read value is returned.
        short high = this.k();
        return high << 8 | this.k();
    }

    @Override
    public boolean d(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.payload;
        boolean canSwipe = behavior.w(view);
        // rtl is 1 for a right-to-left layout.
        int rtl = 0;
        if (canSwipe) {
            WeakHashMap viewProperties = a0.a;
            if (view.getLayoutDirection() == 1) {
                rtl = 1;
            }
            int swipeDirection = behavior.e_2;
            // Direction 0 in RTL, or 1 in LTR, moves the view left by its width. Every other case
            // moves it right by its width.
            view.offsetLeftAndRight(swipeDirection == 0 && rtl != 0 || swipeDirection == 1 && rtl == 0 ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0F);
            com.airbnb.lottie.network.c listener = behavior.b;
            if (listener != null) {
                listener.k(view);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean i(CharSequence sequence, int start, int end, androidx.emoji2.text.x result) {
        // On a match, the low two bits of result.c are kept and the 4 bit is set: 9 becomes 1 | 4
        // = 5. Returns false on a match and true otherwise.
        if (TextUtils.equals(sequence.subSequence(start, end), (String) this.payload)) {
            result.c = result.c & 3 | 4;
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean m(androidx.appcompat.view.menu.n menu) {
        androidx.appcompat.widget.m presenter = (androidx.appcompat.widget.m) this.payload;
        // The presenter's own menu c is ignored. Any other menu must be an F, and its A.a is
        // recorded in y before delegating.
        if (menu == presenter.c) {
            return false;
        } else {
            presenter.y = ((F) menu).A.a;
            androidx.appcompat.view.menu.y callback = presenter.e;
            return callback != null ? callback.m(menu) : false;
        }
    }

    @Override
    public void f(com.google.android.gms.location.a_2 result) {
        com.bumptech.glide.manager.p state = ((com.google.android.gms.internal.location.g) this.payload).h;
        com.google.android.gms.common.api.internal.i listenerKey;
        // The flag is cleared and the key read under the state lock. The b call runs only after
        // the lock is released.
        synchronized (state) {
            state.b_3 = false;
            listenerKey = (com.google.android.gms.common.api.internal.i) ((androidx.emoji2.text.f) state.c).c;
        }

        if (listenerKey != null) {
            ((com.google.android.gms.internal.location.a_2) state.d).b(listenerKey, 2441);
        }

    }

    public androidx.core.view.accessibility.j t(int virtualViewId) {
        return null;
    }

    public androidx.core.view.accessibility.j u(int focus) {
        return null;
    }

    public AppTaskHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * payload stays null here; getInstance relies on that so buildRequestQueue creates the queue.
     */
    public AppTaskHandler(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * listenerKey is not stored; only the client is kept, and kind is fixed at 18.
     */
    public AppTaskHandler(com.google.android.gms.cloudmessaging.o client, com.google.android.gms.common.api.internal.i listenerKey) {
        this.kind = 18;
        this.payload = client;
    }

    @Override
    public I0 s(View view, I0 insets) {
        // Copies the three inset values into the layout before e(), then returns the insets
        // unchanged.
        int inset = insets.a();
        com.google.android.material.snackbar.f layout = (com.google.android.material.snackbar.f) this.payload;
        layout.m = inset;
        layout.n = insets.b();
        layout.o_2 = insets.c();
        layout.e();
        return insets;
    }

    public AppTaskHandler(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 29: {
                StringBuilder builder = com.squareup.picasso.F.a;
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                // a seventh of the heap, using the large heap size when the app requests one
                int maxSize = (int) (((context.getApplicationInfo().flags & 0x100000) != 0
                        ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass()) * 1048576L / 7L);
                // With a 256 MB memory class this gives 268,435,456 / 7 = 38,347,922 bytes. The
                // long factor keeps the product from overflowing int before the division.
                this.payload = new com.squareup.picasso.l(maxSize);
                return;
            }
            default: {
                androidx.emoji2.text.n loader = new androidx.emoji2.text.n(context, false);
                this.payload = loader;
                return;
            }
        }
    }

    public AppTaskHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 16's list is what v searches, and kind 26's latch of count 1 is what the
            // count-down methods use. Every unlisted kind gets an accessibility provider, with l
            // from API 26 and k below it.
            case 12:
                this.payload = new HashMap();
                return;
            case 13:
                this.payload = new com.google.firebase.platforminfo.c(11);
                return;
            case 16:
                this.payload = new ArrayList();
                return;
            case 26:
                this.payload = new CountDownLatch(1);
                return;
            default:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.payload = new androidx.core.view.accessibility.l(this);
                } else {
                    this.payload = new androidx.core.view.accessibility.k(this);
                }
                return;
        }
    }

    public com.android.volley.o buildRequestQueue() {
        // The queue is built once; later calls return the same one. This method is not
        // synchronized itself, so getInstance is the guarded entry point.
        if (this.payload == null) {
            Context context = appContext.getApplicationContext();
            androidx.work.impl.model.l network = new androidx.work.impl.model.l(new com.google.android.material.shape.e());
            Context cacheContext = context.getApplicationContext();
            S1 cacheDirSupplier = new S1(cacheContext, 5);
            com.android.volley.o queue = new com.android.volley.o(new com.android.volley.toolbox.d(cacheDirSupplier), network);

            // stop any running dispatchers before starting fresh ones
            com.android.volley.c cacheDispatcher = queue.i;
            if (cacheDispatcher != null) {
                cacheDispatcher.b();
            }

            com.android.volley.g[] dispatchers = queue.h;
            // index is declared here, but the first loop never advances it. The second loop
            // therefore starts at 0 and fills every slot.
            int index = 0;
            for (com.android.volley.g dispatcher : dispatchers) {
                if (dispatcher != null) {
                    // The quit flag is set before the interrupt, so a dispatcher woken by the
                    // interrupt stops instead of waiting again.
                    dispatcher.e = true;
                    dispatcher.interrupt();
                }
            }

            (queue.i = new com.android.volley.c(queue.c, queue.d, queue.e, queue.g)).start();

            for (; index < queue.h.length; ++index) {
                com.android.volley.g dispatcher = new com.android.volley.g(queue.d, queue.f, queue.e, queue.g);
                queue.h[index] = dispatcher;
                dispatcher.start();
            }

            this.payload = queue;
        }

        return (com.android.volley.o) this.payload;
    }

    public O getAppComponent() {
        j0 service = j0.b((Service) this.payload, null, null);
        O component = service.i;
        j0.i(component);
        return component;
    }

    @Override
    public int h(int length, byte[] buffer) throws IOException {
        // Reads until length bytes are in buffer or the stream ends, and returns the count. The
        // count is below length only at end of stream. k is thrown only when nothing was read and
        // the stream ended. A length of 0 returns 0 without reading.
        int total = 0;
        int read = 0;

        for (; total < length; total += read) {
            read = ((InputStream) this.payload).read(buffer, total, length - total);
            if (read == -1) {
                break;
            }
        }

        if (total == 0 && read == -1) {
            throw new com.bumptech.glide.load.resource.bitmap.k();
        } else {
            return total;
        }
    }

    /**
     * Only the first call sets appContext; later contexts are ignored. appContext must be assigned
     * before buildRequestQueue, which reads it.
     */
    public static synchronized AppTaskHandler getInstance(Context context) {
        if (instance == null) {
            AppTaskHandler handler = new AppTaskHandler(0, false);
            appContext = context;
            handler.payload = handler.buildRequestQueue();
            instance = handler;
        }

        return instance;
    }

    @Override
    public short k() throws IOException {
        // Returns one byte in 0 to 255. End of stream throws instead of returning -1.
        int read = ((InputStream) this.payload).read();
        if (read != -1) {
            return (short) read;
        } else {
            throw new com.bumptech.glide.load.resource.bitmap.k();
        }
    }

    @Override
    public long e(long count) throws IOException {
        // A negative count skips nothing. When skip returns 0, a single read tests for end of
        // stream, and each byte read counts as one skipped. For example, asking for 10 with 4
        // bytes left returns 4.
        if (count < 0L) {
            return 0L;
        } else {
            long remaining = count;
            while (remaining > 0L) {
                InputStream stream = (InputStream) this.payload;
                long skipped = stream.skip(remaining);
                if (skipped > 0L) {
                    remaining -= skipped;
                    continue;
                }
                if (stream.read() == -1) {
                    break;
                }
                --remaining;
            }

            return count - remaining;
        }
    }

    @Override
    public com.bumptech.glide.load.engine.B l(com.bumptech.glide.load.engine.B resource, com.bumptech.glide.load.k options) {
        // A null resource passes through as null.
        return resource == null ? null : new com.bumptech.glide.load.resource.bitmap.d((Resources) this.payload, resource);
    }

    @Override
    public void j(Object result) {
        // Kind 27 handles the profile response; every other kind handles an F1 request. Status -1
        // or -6 means invalid request, -2 shows the server message, and -4 and -5 log out after a
        // toast. -7 means invalid method, and -10 logs out silently.
        switch (this.kind) {
            case 27: {
                com.android.volley.i response = (com.android.volley.i) result;
                com.google.android.gms.measurement.internal.i request = (com.google.android.gms.measurement.internal.i) this.payload;
                Dialog progressDialog = (Dialog) request.b_3;
                // A dismiss failure is only printed; the response is still processed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        ((Dialog) request.b_3).dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The body bytes are decoded with the platform default charset before decryption.
                String decrypted = AppUtils.decrypt(new String(response.a));
                Profile profile = (Profile) request.d_3;
                if (decrypted != null) {
                    try {
                        JSONObject json = new JSONObject(decrypted);
                        String status = json.getString("status");
                        if (status.equals(Integer.valueOf(-1).toString()) || status.equals(Integer.valueOf(-6).toString())) {
                            AppUtils.showToast(profile, profile.getResources().getString(Strings.invalid_request));
                            return;
                        }

                        if (status.equals(Integer.valueOf(-2).toString())) {
                            AppUtils.showToast(profile, json.getString("message"));
                            return;
                        }

                        if (status.equals(Integer.valueOf(-4).toString())) {
                            AppUtils.showToast(profile, profile.getResources().getString(Strings.invalid_password));
                            AppUtils.logout(profile);
                            return;
                        }

                        if (status.equals(Integer.valueOf(-5).toString())) {
                            AppUtils.showToast(profile, profile.getResources().getString(Strings.your_account_has_been_deactivated));
                            AppUtils.logout(profile);
                            return;
                        }

                        if (status.equals(Integer.valueOf(-7).toString())) {
                            AppUtils.showToast(profile, profile.getResources().getString(Strings.invalid_method));
                            return;
                        }

                        if (status.equals(Integer.valueOf(-10).toString())) {
                            AppUtils.logout(profile);
                            return;
                        }

                        // From here on a "message" is required. If it is missing, the
                        // JSONException is caught and nothing is shown.
                        String message = json.getString("message");
                        if (status.equals("1")) {
                            AppUtils.showToast(profile, message);
                            int action = Profile.ACTION_NONE;
                            // Status "1" refreshes the profile. Any other unlisted status only
                            // shows the message.
                            profile.fetchProfile();
                            return;
                        }

                        AppUtils.showToast(profile, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dev.shreyaspatil.MaterialDialog.model.a_2 alignment = dev.shreyaspatil.MaterialDialog.model.a_2.CENTER;
                    androidx.work.impl.model.c titleText = new androidx.work.impl.model.c(profile.getResources().getString(Strings.error), alignment, false);
                    S1 messageText = new S1(profile.getResources().getString(Strings.error_msg), alignment, 16, false);
                    OkClickHandler okListener = new OkClickHandler(13);
                    androidx.appcompat.widget.B okButton = new androidx.appcompat.widget.B(profile.getResources().getString(Strings.ok), DrawableRes.ic_baseline_check_30, okListener, 5);
                    CancelClickHandler cancelListener = new CancelClickHandler(13);
                    androidx.appcompat.widget.B cancelButton = new androidx.appcompat.widget.B(profile.getResources().getString(Strings.cancel), DrawableRes.ic_baseline_close_24, cancelListener, 5);
                    dev.shreyaspatil.MaterialDialog.e dialog = new dev.shreyaspatil.MaterialDialog.e((Activity) profile, titleText, messageText, okButton, cancelButton);
                    androidx.appcompat.app.j builder = new androidx.appcompat.app.j(profile);
                    View view = dialog.a(profile.getLayoutInflater());
                    androidx.appcompat.app.f params = (androidx.appcompat.app.f) builder.b;
                    params.o = view;
                    // k is set to false on the dialog params before the dialog is built.
                    params.k = false;
                    dialog.a = builder.c();
                    dialog.d();
                }

                return;
            }
            default: {
                String response = (String) result;
                F1 request = (F1) this.payload;
                F1.a(request);
                String decrypted = AppUtils.decrypt(response);
                ResultCallback callback = (ResultCallback) request.e_2;
                Context context = (Context) request.a_5;
                if (decrypted != null) {
                    try {
                        JSONObject json = new JSONObject(decrypted);
                        String status = json.getString("status");
                        // Statuses -4, -5 and -10 log out without calling the callback, and a
                        // parse failure is only printed. In those cases the caller never receives
                        // onResult.
                        if (status.equals(Integer.valueOf(-1).toString()) || status.equals(Integer.valueOf(-6).toString())) {
                            AppUtils.showToast(context, context.getResources().getString(Strings.invalid_request));
                            callback.onResult("", true);
                            return;
                        }

                        if (status.equals(Integer.valueOf(-2).toString())) {
                            AppUtils.showToast(context, json.getString("message"));
                            callback.onResult("", true);
                            return;
                        }

                        if (status.equals(Integer.valueOf(-4).toString())) {
                            AppUtils.showToast(context, context.getResources().getString(Strings.invalid_password));
                            AppUtils.logout(context);
                            return;
                        }

                        if (status.equals(Integer.valueOf(-5).toString())) {
                            AppUtils.showToast(context, context.getResources().getString(Strings.your_account_has_been_deactivated));
                            AppUtils.logout(context);
                            return;
                        }

                        if (status.equals(Integer.valueOf(-7).toString())) {
                            AppUtils.showToast(context, context.getResources().getString(Strings.invalid_method));
                            callback.onResult("", true);
                            return;
                        }

                        if (status.equals(Integer.valueOf(-10).toString())) {
                            AppUtils.logout(context);
                            return;
                        }

                        // Any unlisted status counts as success, and the callback gets the full
                        // decrypted JSON text.
                        callback.onResult(decrypted, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dev.shreyaspatil.MaterialDialog.model.a_2 alignment = dev.shreyaspatil.MaterialDialog.model.a_2.CENTER;
                    androidx.work.impl.model.c titleText = new androidx.work.impl.model.c(context.getResources().getString(Strings.error), alignment, false);
                    S1 messageText = new S1(context.getResources().getString(Strings.error_msg), alignment, 16, false);
                    OkClickHandler okListener = new OkClickHandler(15);
                    androidx.appcompat.widget.B okButton = new androidx.appcompat.widget.B(context.getResources().getString(Strings.ok), DrawableRes.ic_baseline_check_30, okListener, 5);
                    CancelClickHandler cancelListener = new CancelClickHandler(15);
                    androidx.appcompat.widget.B cancelButton = new androidx.appcompat.widget.B(context.getResources().getString(Strings.cancel), DrawableRes.ic_baseline_close_24, cancelListener, 5);

                    Activity activity = (Activity) request.b;
                    dev.shreyaspatil.MaterialDialog.e dialog = new dev.shreyaspatil.MaterialDialog.e(activity, titleText, messageText, okButton, cancelButton);
                    androidx.appcompat.app.j builder = new androidx.appcompat.app.j(activity);
                    View view = dialog.a(activity.getLayoutInflater());
                    androidx.appcompat.app.f params = (androidx.appcompat.app.f) builder.b;
                    params.o = view;
                    params.k = false;
                    dialog.a = builder.c();
                    dialog.d();
                    // The callback runs after the error dialog is shown, with an empty response.
                    callback.onResult("", true);
                }

                return;
            }
        }
    }
}
