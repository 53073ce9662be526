/*
 * WorkManager job that fetches and activates Firebase Remote Config, blocking its background
 * thread for the result and mapping the outcome to success, retry or failure.
 */
package com.fennotro.data;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RemoteConfigFetcherWorker extends Worker {
    public RemoteConfigFetcherWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result doWork() {
        // Wait up to 60 seconds for the Remote Config task and map the outcome to a worker result
        try {
            // The Boolean result is ignored, so success is returned whether or not the fetched
            // values differed from the active ones.
            Tasks.await(FirebaseRemoteConfig.getInstance().fetchAndActivate(), 60L, TimeUnit.SECONDS);

            return Result.success();
        } catch(ExecutionException e) {
            e.printStackTrace();

            // Only a Remote Config error caused by an IOException is retried; other execution
            // failures are final. An interrupt or the 60-second timeout also leads to a retry.
            if(e.getCause() instanceof FirebaseRemoteConfigException) {
                if(e.getCause().getCause() instanceof IOException) {
                    return Result.retry();
                }
            }

            return Result.failure();
        } catch (InterruptedException | TimeoutException e) {
            e.printStackTrace();
            return Result.retry();
        }
    }
}
