package com.fennotro.data;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Worker that blocks on a Remote Config task for up to 60 seconds.
 */
public class RemoteConfigFetcherWorker extends Worker {
    public RemoteConfigFetcherWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final androidx.work.w c() {
        // Wait up to 60 seconds for the Remote Config task and map the outcome to a worker result
        try {
            Boolean fetchedValues = (Boolean) androidx.work.impl.model.f.d(com.google.firebase.remoteconfig.c.c().a(), 60L, TimeUnit.SECONDS);

            return new androidx.work.v();
        } catch(ExecutionException e) {
            e.printStackTrace();

            // Remote Config errors caused by an IOException share one result type with timeouts
            // and interruptions. Every other execution failure returns a different one.
            if(e.getCause() instanceof com.google.firebase.remoteconfig.d) {
                if(e.getCause().getCause() instanceof IOException) {
                    return new androidx.work.u();
                }
            }

            return new androidx.work.t();
        } catch (InterruptedException | TimeoutException e) {
            e.printStackTrace();
            return new androidx.work.u();
        }
    }
}
