/*
 * Runs one of many short actions on whatever thread executes it, picked by kind, with target and
 * argument cast to the types that case expects. Most cases pass the pair to a helper. The rest do
 * their work inline: finishing a DownloadTask and notifying its listener (the step
 * DispatchCallable posts after background work), registering injected providers under a lock,
 * notifying execution and constraint listeners, and completing futures. Every case casts without
 * checking, so a target or argument of the wrong type for its kind throws ClassCastException.
 */
package app.runnables;

import app.lib.core.download.DownloadTask;
import app.lib.core.download.FileDownloadListener;
import app.lib.core.download.TaskStatus;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.StrictMode;

import androidx.activity.F;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.core.content.res.ResourcesCompat;
import androidx.activity.s;
import androidx.core.view.h;
import androidx.fragment.app.K;
import androidx.lifecycle.DispatchQueue;
import androidx.work.impl.e;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncher;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.measurement.internal.K0;
import com.google.firebase.components.o;
import com.google.firebase.components.p;
import com.google.firebase.concurrent.g;
import com.google.firebase.messaging.FirebaseMessaging;
import com.payu.assetprovider.model.ImageDetails;
import com.payu.base.listeners.OnFetchImageListener;
import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PaymentModel;
import com.payu.checkoutpro.layers.PayUbizApiLayer;
import com.payu.checkoutpro.layers.PayUbizApiLayer$f;
import com.payu.checkoutpro.models.q;
import com.payu.checkoutpro.models.q$a;
import com.payu.custombrowser.util.f;
import com.payu.india.Tasks.base.PayUAsyncTask;
import com.payu.nfc.model.CardDetails;
import com.payu.nfc.view.NFCActivity;
import com.payu.otpassist.network.PayUAsyncTaskResponse;
import com.payu.otpassist.network.PayUNetworkData;
import com.fennotro.data.AppTaskHandler;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the switch case in run. It and both object fields are set only at construction, so
     * an instance performs the same action each time it runs.
     */
    public final int kind;
    public final Object target;
    public final Object argument;
    public DispatchRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
    @Override
    public final void run() {
        switch (kind) {
            case 28:
                NFCActivity.a((NFCActivity) target, (CardDetails) argument);
                break;
            case 0:
                DownloadTask task = (DownloadTask) target;
                File file = (File) argument;
                // Status becomes FINISHED before either callback, so a listener that reads it sees
                // the final state. A null file is reported as a failure.
                task.status = TaskStatus.FINISHED;
                if (file != null && task.listener != null) {
                    // The getClass() call only forces a NullPointerException when config is null;
                    // its result is not used.
                    task.config.getClass();
                    task.listener.onDownloadComplete(file); // Success
                } else {
                    task.config.getClass();
                    FileDownloadListener downloadListener = task.listener;
                    if (downloadListener != null) {
                        // When there is no listener, a failed or null download is not reported
                        // anywhere.
                        downloadListener.onDownloadFailed("File download failed..."); // Failure
                    }
                }
                break;
            case 18:
                com.payu.checkoutpro.handlers.b.a((com.payu.checkoutpro.handlers.b) target,
                        (androidx.fragment.app.F) argument);
                break;
            case 10:
                p provider = (p) target;
                com.google.firebase.inject.a_2 newProvider = (com.google.firebase.inject.a_2) argument;
                // provide may succeed only once: b must still equal p.d. A second call finds the
                // earlier provider in b and throws.
                if (provider.b != p.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                h previousHandler;
                // The swap happens under the provider's lock, but the previous handler is called
                // only after the lock is released.
                synchronized (provider) {
                    previousHandler = provider.a;
                    provider.a = null;
                    provider.b = newProvider;
                }
                // Hands the new provider to the waiting handler; throws NullPointerException if a was
                // already null when swapped out.
                previousHandler.a(newProvider);
                break;
            case 21:
                PayUbizApiLayer$f.a((OnFetchImageListener) target, (ImageDetails) argument);
                break;
            case 7:
                ((WorkLauncher) target).stopWork((StartStopToken) argument, 3);
                break;
            case 26:
                com.payu.custombrowser.util.f.c((f) target, argument);
                break;
            case 14:
                ((K0) target).a((Intent) argument);
                break;
            case 25:
                com.payu.checkoutpro.utils.a_2.b((Context) target, (kotlin.jvm.functions.l) argument);
                break;
            case 20:
                PayUbizApiLayer.a((PayUbizApiLayer) target, (kotlin.jvm.functions.l) argument);
                break;
            case 1:
                s._access$addObserverForBackInvoker((K) target, (F) argument);
                break;
            case 17:
                com.payu.assetprovider.task.base.a_2.a((com.payu.assetprovider.task.base.a_2) target, argument);
                break;
            case 11:
                o pendingSet = (o) target;
                com.google.firebase.inject.a_2 addedProvider = (com.google.firebase.inject.a_2) argument;
                synchronized (pendingSet) {
                    // While b is null, providers are queued in a. Once b exists, each provider's
                    // value is fetched with get() and added to b directly. Both paths run under
                    // the same lock, so no provider is lost between the null check and the add.
                    if (pendingSet.b == null) {
                        pendingSet.a.add(addedProvider);
                    } else {
                        pendingSet.b.add(addedProvider.get());
                    }
                }
                break;
            case 24:
                q$a.a((q) target,
                        (androidx.fragment.app.F) argument);
                break;
            case 6:
                e workProcessor = (e) target;
                WorkGenerationalId workId = (WorkGenerationalId) argument;
                // The listeners are iterated while holding k, so code that changes the collection
                // under the same lock cannot alter it mid-loop.
                synchronized (workProcessor.k) {
                    Iterator it = workProcessor.j.iterator();
                    while (it.hasNext()) {
                        ((androidx.work.impl.ExecutionListener) it.next()).onExecuted(workId, false);
                    }
                }
                break;
            case 9:
                // The job is reported finished with wantsReschedule set to false, so JobScheduler
                // does not run it again for these parameters.
                int unused = JobInfoSchedulerService.a;
                ((JobInfoSchedulerService) target).jobFinished(
                        (JobParameters) argument, false);
                break;
            case 5:
                Runnable runnable = (Runnable) target;
                androidx.appcompat.app.s executor = (androidx.appcompat.app.s) argument;
                try {
                    // The executor's a() runs in finally, so it is called even when the runnable
                    // throws; the exception still propagates afterwards.
                    runnable.run();
                } finally {
                    executor.a();
                }
                break;
            case 8:
                // Every listener receives the same state read from the one tracker argument.
                for (ConstraintListener<Object> controller
                        : (List<ConstraintListener<Object>>) target) {
                    controller.onConstraintChanged(((ConstraintTracker<?>) argument).getState());
                }
                break;
            case 12:
                com.google.firebase.concurrent.a_2 threadSettings = (com.google.firebase.concurrent.a_2) target;
                // Sets priority c and, when d is non-null, the StrictMode policy on the current
                // thread before running the argument. Neither setting is restored afterwards, so
                // both stay on the thread.
                android.os.Process.setThreadPriority(threadSettings.c);
                StrictMode.ThreadPolicy threadPolicy = threadSettings.d;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) argument).run();
                break;
            case 27:
                PayUAsyncTask.a((PayUAsyncTask) target, argument);
                break;
            case 2:
                Runnable runnable2 = (Runnable) argument;
                // Same run-then-a() pattern as kind 5, but here the executor is the target and the
                // runnable is the argument. Passing them in kind 5's order throws
                // ClassCastException.
                androidx.appcompat.app.s executor2 = (androidx.appcompat.app.s) target;
                executor2.getClass();
                try {
                    runnable2.run();
                } finally {
                    executor2.a();
                }
                break;
            case 23:
                q$a.a((q) target,
                        (ErrorResponse) argument);
                break;
            case 19:
                com.payu.checkoutpro.handlers.b.a((kotlin.jvm.functions.a_2) target,
                        (com.payu.checkoutpro.handlers.b) argument);
                break;
            case 22:
                q$a.a((q) target,
                        (PaymentModel) argument);
                break;
            case 3:
                ResourcesCompat.FontCallback fontCallback = (ResourcesCompat.FontCallback) target;
                fontCallback.onFontRetrieved((Typeface) argument);
                break;
            case 16:
                com.google.android.gms.tasks.j messagingSource = (com.google.android.gms.tasks.j) argument;
                com.google.firebase.messaging.k messagingTask = (com.google.firebase.messaging.k) target;
                try {
                    // The value from the messaging task completes the source through a(...). Any
                    // Exception from computing or delivering it goes to o on the source's a field
                    // and does not escape run.
                    messagingSource.a(messagingTask.a());
                } catch (Exception e2) {
                    messagingSource.a.o(e2);
                }
                break;
            case 13:
                Callable callable = (Callable) target;
                ResolvableFuture future = (ResolvableFuture) argument;
                try {
                    // The callable's result completes the future through set, and an Exception
                    // completes it through setException. Errors are not caught here.
                    future.set(callable.call());
                } catch (Exception e3) {
                    future.setException(e3);
                }
                break;
            default:
                // Every kind without its own case, 4 and 15 included, and any value outside 0 to
                // 28 ends up here. Such a kind must carry a PayUAsyncTaskResponse target and a
                // PayUNetworkData argument.
                com.payu.otpassist.network.PayUNetworkHandler$networkCall$2.a(
                        (PayUAsyncTaskResponse) target, (PayUNetworkData) argument);
                break;
        }
    }
}
