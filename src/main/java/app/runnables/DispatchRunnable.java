package app.runnables;

import android.graphics.Typeface;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.core.content.res.ResourcesCompat;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncher;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs one of several unrelated actions picked by kind. Target and argument are cast to whatever
 * that case expects, so a mismatched pair fails with ClassCastException only when run, not when
 * built. Any kind not listed, negative ones included, does nothing.
 */
public final class DispatchRunnable implements Runnable {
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
            case 7:
                ((WorkLauncher) target).stopWork((StartStopToken) argument, 3);
                break;
            case 8:
                // Every listener receives the same state read from the one tracker argument.
                for (ConstraintListener<Object> controller
                        : (List<ConstraintListener<Object>>) target) {
                    controller.onConstraintChanged(((ConstraintTracker<?>) argument).getState());
                }
                break;
            case 3:
                ResourcesCompat.FontCallback fontCallback = (ResourcesCompat.FontCallback) target;
                fontCallback.onFontRetrieved((Typeface) argument);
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
        }
    }
}
