/*
 * Routes events from Android, Play Services, Volley and support libraries to code chosen by kind,
 * with payload as the working object that most methods cast to the type they need. getInstance
 * sets appContext first and then lets buildRequestQueue read it to create one started Volley
 * RequestQueue with a disk cache, shared process-wide through instance. onResponse decrypts each
 * Volley reply, reads its status string and shows toasts, logs out, reloads the profile or hands
 * the text to a ResultCallback. The three Play Services task callbacks count down a latch, and the
 * byte helpers c, h, k and e read from an InputStream payload.
 */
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
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;
import com.google.android.gms.measurement.internal.O;
import com.google.android.gms.measurement.internal.j0;
import com.fennotro.CancelClickHandler;
import com.fennotro.DrawableRes;
import com.fennotro.OkClickHandler;
import com.fennotro.Profile;
import com.fennotro.Strings;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class AppTaskHandler implements com.google.android.gms.tasks.OnSuccessListener, com.google.android.gms.tasks.OnFailureListener, com.google.android.gms.tasks.OnCanceledListener, com.android.volley.Response.Listener {
    // selects which role this instance plays
    public final int kind;
    /**
     * Role-specific object set by a constructor or by buildRequestQueue. The int-and-boolean
     * constructor leaves it null, which buildRequestQueue reads as "queue not built yet".
     */
    public Object payload;
    /**
     * Handler created by the first getInstance call; later calls return this same object.
     */
    public static AppTaskHandler instance;
    /**
     * Context from the first getInstance call; buildRequestQueue dereferences it, so it must be
     * set before a queue is built.
     */
    public static Context appContext;

    public boolean y(int request, int response, Bundle data) {
        return false;
    }

    public boolean g(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem item) {
        return false;
    }

    /**
     * onSuccess, onFailure and onCanceled each count the latch down. Kind 26 creates it with a count of 1, so
     * whichever fires first releases the waiters.
     */
    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch) this.payload).countDown();
    }

    @Override
    public void onFailure(Exception exception) {
        ((CountDownLatch) this.payload).countDown();
    }

    public Object a() {
        return this;
    }

    /**
     * When p(), reached through payload's a.a, returns true, the window callback gets
     * onPanelClosed; otherwise onMenuOpened is sent only if onPreparePanel accepts the menu, so a
     * refused prepare changes nothing.
     */
    public void n(androidx.appcompat.view.menu.MenuBuilder menu) {
        S callback = (S) this.payload;
        boolean showing = callback.a.a.p();
        androidx.appcompat.app.B windowCallback = callback.b;
        if (showing) {
            windowCallback.onPanelClosed(108, menu);
        } else if (windowCallback.onPreparePanel(0, null, menu)) {
            windowCallback.onMenuOpened(108, menu);
        }

    }

    /**
     * Returns b of the first list entry whose class a equals resourceClass or is one of its
     * supertypes, or null if none does. Insertion order decides: an entry for Object placed first
     * would match every class and hide all later entries.
     */
    public synchronized com.bumptech.glide.load.ResourceEncoder v(Class resourceClass) {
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
    public void onCanceled() {
        ((CountDownLatch) this.payload).countDown();
    }

    public void b(androidx.appcompat.view.menu.MenuBuilder menu, boolean allMenusAreClosing) {
        // For a sub-menu the root menu is closed too, with close(false), rather than only the
        // sub-menu.
        if (menu instanceof androidx.appcompat.view.menu.SubMenuBuilder) {
            ((androidx.appcompat.view.menu.SubMenuBuilder) menu).getRootMenu().close(false);
        }

        // The callback is optional; without one, closing the menu only does the sub-menu handling above.
        androidx.appcompat.view.menu.MenuPresenter.Callback callback = ((androidx.appcompat.view.menu.BaseMenuPresenter) this.payload).getCallback();
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }

    }

    /**
     * Reads two bytes as a big-endian unsigned 16-bit value. Bytes 0x12 then 0x34 give 0x1234,
     * which is 4660; a missing byte throws EOFException from k.
     */
    public int c() throws IOException {
        short high = this.k();
        return high << 8 | this.k();
    }

    /**
     * Returns false when the text from start to end equals the payload string and true otherwise.
     */
    public boolean i(CharSequence sequence, int start, int end, androidx.emoji2.text.x result) {
        if (TextUtils.equals(sequence.subSequence(start, end), (String) this.payload)) {
            // Keeps the low two bits of c, clears the rest and sets 4; for example c = 9 gives 9 &
            // 3 = 1, then 1 | 4 = 5.
            result.c = result.c & 3 | 4;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false for the presenter's own menu c. For any other menu it first copies the menu's
     * A.a into presenter.y, then lets callback e decide, giving false when e is null.
     */
    public boolean m(androidx.appcompat.view.menu.MenuBuilder menu) {
        androidx.appcompat.widget.m presenter = (androidx.appcompat.widget.m) this.payload;
        if (menu == presenter.c) {
            return false;
        } else {
            presenter.y = ((F) menu).A.a;
            androidx.appcompat.view.menu.MenuPresenter.Callback callback = presenter.e;
            return callback != null ? callback.onOpenSubMenu(menu) : false;
        }
    }

    /**
     * Clears b_3 and reads the key while holding state's monitor, then calls b on state.d after
     * the lock is released; a null key ends the method there.
     */
    public void f(com.google.android.gms.location.a_2 result) {
        com.bumptech.glide.manager.p state = ((com.google.android.gms.internal.location.g) this.payload).h;
        com.google.android.gms.common.api.internal.i listenerKey;
        synchronized (state) {
            state.b_3 = false;
            listenerKey = (com.google.android.gms.common.api.internal.i) ((androidx.emoji2.text.f) state.c).c;
        }

        if (listenerKey != null) {
            ((com.google.android.gms.internal.location.a_2) state.d).b(listenerKey, 2441);
        }

    }

    public AccessibilityNodeInfoCompat t(int virtualViewId) {
        return null;
    }

    public AccessibilityNodeInfoCompat u(int focus) {
        return null;
    }

    public AppTaskHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * The boolean is never read and payload stays null, which lets getInstance have
     * buildRequestQueue build the queue on first use.
     */
    public AppTaskHandler(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Fixes kind at 18 and keeps client as payload.
     */
    public AppTaskHandler(com.google.android.gms.cloudmessaging.o client, com.google.android.gms.common.api.internal.i listenerKey) {
        this.kind = 18;
        this.payload = client;
    }

    /**
     * Copies the bottom, left and right system-window insets into m, n and o_2 and calls e() only
     * after all three are set. The top inset is not recorded, and the insets are returned as
     * received.
     */
    public WindowInsetsCompat s(View view, WindowInsetsCompat insets) {
        int inset = insets.getSystemWindowInsetBottom();
        com.google.android.material.snackbar.f layout = (com.google.android.material.snackbar.f) this.payload;
        layout.m = inset;
        layout.n = insets.getSystemWindowInsetLeft();
        layout.o_2 = insets.getSystemWindowInsetRight();
        layout.e();
        return insets;
    }

    /**
     * Kind 29 gets a Picasso memory cache sized from the device memory class; every other kind
     * gets EmojiCompat's default config for context.
     */
    public AppTaskHandler(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 29: {
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                // a seventh of the heap, using the large heap size when the app requests one
                int maxSize = (int) (((context.getApplicationInfo().flags & 0x100000) != 0
                        ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass()) * 1048576L / 7L);
                // The product is computed in long before dividing, so a memory class of 2048 MB or
                // more cannot overflow int. For 256 MB: 256 × 1048576 = 268435456 bytes, divided
                // by 7 gives 38347922 bytes, about 36.6 MB.
                this.payload = new com.squareup.picasso.LruCache(maxSize);
                return;
            }
            default: {
                this.payload = androidx.emoji2.text.DefaultEmojiCompatConfig.create(context);
                return;
            }
        }
    }

    public AppTaskHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 16's list is what v searches, and kind 26's latch of count 1 is what the
            // count-down methods use. Every unlisted kind gets an accessibility provider.
            case 12:
                this.payload = new HashMap();
                return;
            case 16:
                this.payload = new ArrayList();
                return;
            case 26:
                this.payload = new CountDownLatch(1);
                return;
            default:
                this.payload = new androidx.core.view.accessibility.AccessibilityNodeProviderCompat();
                return;
        }
    }

    /**
     * Builds only while payload is null; afterwards it returns payload cast to RequestQueue. Not
     * synchronized itself; getInstance calls it under the class lock.
     */
    public com.android.volley.RequestQueue buildRequestQueue() {
        if (this.payload == null) {
            Context context = appContext.getApplicationContext();
            com.android.volley.toolbox.BasicNetwork network = new com.android.volley.toolbox.BasicNetwork(new com.android.volley.toolbox.HurlStack());
            Context cacheContext = context.getApplicationContext();
            // The context only locates the cache directory; responses are cached on disk in its
            // volley folder.
            java.io.File cacheDir = new java.io.File(cacheContext.getCacheDir(), "volley");
            com.android.volley.RequestQueue queue = new com.android.volley.RequestQueue(new com.android.volley.toolbox.DiskBasedCache(cacheDir), network);

            // start() stops any running dispatchers before starting fresh ones
            queue.start();

            this.payload = queue;
        }

        return (com.android.volley.RequestQueue) this.payload;
    }

    public O getAppComponent() {
        j0 service = j0.b((Service) this.payload, null, null);
        O component = service.i;
        j0.i(component);
        return component;
    }

    /**
     * Fills buffer from offset 0 with up to length bytes, looping because one read may return
     * fewer than asked. A result below length means the stream ended: for length 10 with reads of
     * 4 and then -1, it returns 4.
     */
    public int h(int length, byte[] buffer) throws IOException {
        int total = 0;
        int read = 0;

        for (; total < length; total += read) {
            read = ((InputStream) this.payload).read(buffer, total, length - total);
            if (read == -1) {
                break;
            }
        }

        // EOFException is thrown only when the stream ended before any byte arrived. With length 0
        // the loop never runs, read stays 0 and 0 is returned.
        if (total == 0 && read == -1) {
            throw new EOFException();
        } else {
            return total;
        }
    }

    /**
     * Synchronized on the class, so two concurrent first calls still create one handler and one
     * queue. Only the first call's context is kept, and it is stored before buildRequestQueue
     * reads it.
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

    /**
     * Returns the next byte as 0 to 255 in a short; end of stream throws EOFException, so callers
     * never receive -1.
     */
    public short k() throws IOException {
        int read = ((InputStream) this.payload).read();
        if (read != -1) {
            return (short) read;
        } else {
            throw new EOFException();
        }
    }

    /**
     * Skips up to count bytes and returns how many were passed over; a negative count returns 0 at
     * once.
     */
    public long e(long count) throws IOException {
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
                // skip may return 0 before the end, so one byte is read to tell the two apart.
                // Example: count 100, skip gives 60 and then 0, and a read succeeds, leaving 39;
                // if the stream then ends, 100 - 39 = 61 is returned.
                if (stream.read() == -1) {
                    break;
                }
                --remaining;
            }

            return count - remaining;
        }
    }

    /**
     * Wraps a decoded resource as a lazily built BitmapDrawable using the payload Resources; null
     * stays null.
     */
    public com.bumptech.glide.load.engine.Resource l(com.bumptech.glide.load.engine.Resource resource, com.bumptech.glide.load.Options options) {
        return resource == null ? null : com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource.obtain((Resources) this.payload, resource);
    }

    @Override
    public void onResponse(Object result) {
        // Kind 27 handles the profile response; every other kind handles a ServerRequest. Status -1
        // or -6 means invalid request, -2 shows the server message, and -4 and -5 log out after a
        // toast. -7 means invalid method, and -10 logs out silently.
        switch (this.kind) {
            // Profile reply: the progress dialog stored as request.owner is dismissed first, and
            // an error while dismissing is printed rather than stopping the handling.
            case 27: {
                com.android.volley.NetworkResponse response = (com.android.volley.NetworkResponse) result;
                ServerCall request = (ServerCall) this.payload;
                Dialog progressDialog = (Dialog) request.owner;
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The body bytes become a String in the platform default charset before
                // decrypting; null means the reply could not be decrypted and leads to the error
                // dialog below.
                String decrypted = AppUtils.decrypt(new String(response.data));
                Profile profile = (Profile) request.extra;
                if (decrypted != null) {
                    try {
                        JSONObject json = new JSONObject(decrypted);
                        String status = json.getString("status");
                        // getString also turns a numeric status into text, so -1 and "-1" in the
                        // JSON both match here.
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

                        // A reply without message throws JSONException here, which the catch below
                        // prints.
                        String message = json.getString("message");
                        // Status "1" shows the message and reloads the profile; any other status
                        // only shows the message.
                        if (status.equals("1")) {
                            AppUtils.showToast(profile, message);
                            profile.fetchProfile();
                            return;
                        }

                        AppUtils.showToast(profile, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Undecryptable reply: a non-cancelable error dialog over the profile screen,
                    // with OK and Cancel handlers of kind 13.
                    TextAlignment alignment = TextAlignment.CENTER;
                    OkClickHandler okListener = new OkClickHandler(13);
                    CancelClickHandler cancelListener = new CancelClickHandler(13);
                    MaterialDialog dialog = new MaterialDialog.Builder(profile)
                            .setTitle(profile.getResources().getString(Strings.error), alignment)
                            .setMessage(profile.getResources().getString(Strings.error_msg), alignment)
                            .setPositiveButton(profile.getResources().getString(Strings.ok), DrawableRes.ic_baseline_check_30, okListener)
                            .setNegativeButton(profile.getResources().getString(Strings.cancel), DrawableRes.ic_baseline_close_24, cancelListener)
                            .setCancelable(false)
                            .build();
                    dialog.show();
                }

                return;
            }
            // ServerRequest reply: the request's progress is dismissed before the body is looked
            // at, whatever the outcome.
            default: {
                String response = (String) result;
                ServerRequest request = (ServerRequest) this.payload;
                ServerRequest.dismissProgress(request);
                String decrypted = AppUtils.decrypt(response);
                ResultCallback callback = (ResultCallback) request.callback;
                Context context = (Context) request.context;
                if (decrypted != null) {
                    try {
                        JSONObject json = new JSONObject(decrypted);
                        String status = json.getString("status");
                        // Statuses -4, -5 and -10 log out without calling the callback. A reply
                        // that fails to parse reaches the callback as an error.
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

                        // Any status not handled above, success included, reaches the callback as
                        // the decrypted JSON text with error false, leaving the status to the
                        // caller.
                        callback.onResult(decrypted, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult("", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The dialog is built on request.activity while its texts come from
                    // request.context, and the callback gets an empty error result right after the
                    // dialog is shown.
                    TextAlignment alignment = TextAlignment.CENTER;
                    OkClickHandler okListener = new OkClickHandler(15);
                    CancelClickHandler cancelListener = new CancelClickHandler(15);

                    Activity activity = (Activity) request.activity;
                    MaterialDialog dialog = new MaterialDialog.Builder(activity)
                            .setTitle(context.getResources().getString(Strings.error), alignment)
                            .setMessage(context.getResources().getString(Strings.error_msg), alignment)
                            .setPositiveButton(context.getResources().getString(Strings.ok), DrawableRes.ic_baseline_check_30, okListener)
                            .setNegativeButton(context.getResources().getString(Strings.cancel), DrawableRes.ic_baseline_close_24, cancelListener)
                            .setCancelable(false)
                            .build();
                    dialog.show();
                    callback.onResult("", true);
                }

                return;
            }
        }
    }
}
