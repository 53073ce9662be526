/*
 * Runs one of several background jobs as a Callable, picked by kind, with target and arg cast to
 * the types that kind expects. Kind 0 drives a DownloadTask: it calls doInBackground on the
 * calling thread, then posts a DispatchRunnable of kind 0 with the resulting File to the task's
 * handler, where the listener is told. Kind 1 runs a Room query for one boolean and releases the
 * query from finalize. Kinds 2, 3 and every other value call into measurement objects and return
 * their results.
 */
package app.runnables;

import app.lib.core.download.DownloadTask;

import android.database.Cursor;
import android.os.Binder;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.f;
import com.google.android.gms.measurement.internal.h;
import com.google.android.gms.measurement.internal.n0;
import com.google.android.gms.measurement.internal.t1;
import com.google.android.gms.measurement.internal.v0;
import com.google.android.gms.measurement.internal.w0;
import com.google.android.gms.measurement.internal.w1;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

public final class DispatchCallable implements Callable {
    public final int kind;
    public final Object target;
    /**
     * Not final, because the single-argument constructor leaves it null. For kind 0 it must be set
     * to an Object[] of parameters before call, or params.length throws NullPointerException.
     */
    public Object arg;

    public DispatchCallable(DownloadTask target) {
        this.kind = 0;
        this.target = target;
    }

    public DispatchCallable(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                DownloadTask task = (DownloadTask) this.target;
                task.taskInvoked.set(true);
                File file = null;
                if (Thread.currentThread().isAlive()) {
                    try {
                        Object[] params = (Object[]) this.arg;
                        // doInBackground gets a copy of the parameter array, so changes it makes
                        // to the array's slots do not reach arg.
                        file = task.doInBackground(Arrays.copyOf(params, params.length));
                        Binder.flushPendingCommands();
                    } catch (Throwable th) {
                        try {
                            task.cancelled.set(true);
                            throw th;
                        } finally {
                            // The result is delivered even when the background work failed
                            task.handler.post(new DispatchRunnable(task, 0, file));
                        }
                    }
                    // On the normal path the file is posted even when doInBackground returned
                    // null, and the kind 0 DispatchRunnable treats that null as a failed download.
                    task.handler.post(new DispatchRunnable(task, 0, file));
                }
                return file;
            case 1:
                RoomDatabase db = (RoomDatabase) this.target;
                RoomSQLiteQuery query = (RoomSQLiteQuery) this.arg;
                Cursor cursor = db.query(query, null);
                try {
                    // The result is true only when a first row exists and its first column is
                    // non-zero. No rows gives false, a value of 0 gives false, and 5 gives true.
                    return Boolean.valueOf(!cursor.moveToFirst() ? false : cursor.getInt(0) != 0);
                } finally {
                    cursor.close();
                }
            case 2:
                n0 measurementService = (n0) this.target;
                measurementService.g.e0();
                return new f(measurementService.g.g(((w1) this.arg).a));
            case 3:
                n0 measurementService2 = (n0) this.target;
                measurementService2.g.e0();
                h store = measurementService2.g.c_3;
                t1.v(store);
                return store.w0((String) this.arg);
            default:
                w1 appInfo = (w1) this.arg;
                String appId = appInfo.a;
                Preconditions.checkNotEmpty(appId);
                t1 measurement = (t1) this.target;
                w0 consent = measurement.J(appId);
                v0 storage = v0.ANALYTICS_STORAGE;
                String instanceId = null;
                // Both checks against ANALYTICS_STORAGE must pass. Otherwise a message is logged
                // and null is returned in place of an instance id.
                if (consent.i(storage) && w0.c(100, appInfo.v).i(storage)) {
                    instanceId = measurement.i(appInfo).g();
                } else {
                    measurement.d().o.c("Analytics storage consent denied. Returning null app instance id");
                }
                return instanceId;
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            // For kind 1, the query is released when this object is collected. Other kinds
            // fall back to the default finalize.
            case 1:
                ((RoomSQLiteQuery) this.arg).release();
                break;
            default:
                super.finalize();
                break;
        }
    }
}
