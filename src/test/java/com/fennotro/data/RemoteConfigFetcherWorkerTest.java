/*
 * Checks that the start-up worker fetches and activates Remote Config, and that it asks to be
 * retried when there is no network. Each test runs the worker's doWork on a background thread and
 * compares the Result with what WorkManager expects. After a successful run, the test reads the
 * activated value back from the same FirebaseRemoteConfig instance.
 */
package com.fennotro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.fennotro.MainActivityTest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start-up worker that fetches and activates Remote Config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteConfigFetcherWorkerTest {

    @Before
    public void firebase() {
        // FirebaseRemoteConfig.getInstance needs a default FirebaseApp, so one is initialised
        // before every test.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    /** Runs the worker off the main thread, as WorkManager does. */
    private static ListenableWorker.Result runWorker() throws Exception {
        // The same single-thread executor is handed to the builder and then used to run doWork, so
        // the worker's own background work and the call share one thread.
        ExecutorService background = Executors.newSingleThreadExecutor();
        RemoteConfigFetcherWorker worker = TestWorkerBuilder.from(RuntimeEnvironment.getApplication(), RemoteConfigFetcherWorker.class,
                background).build();
        return background.submit(worker::doWork).get();
    }

    @Test
    public void fetchActivatesWhatTheConsolePublished() throws Exception {
        // Publishes the flag as the console would; the worker must fetch and activate it before
        // getBoolean can see "true".
        FirebaseRemoteConfig.getInstance().publish("turn_app_off", "true");
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertTrue(FirebaseRemoteConfig.getInstance().getBoolean("turn_app_off"));
    }

    @Test
    public void fetchWithoutNetworkIsRetried() throws Exception {
        // With the network off, the fetch cannot succeed, so the worker should return retry rather
        // than failure.
        MainActivityTest.setNetwork(false);
        assertEquals(ListenableWorker.Result.retry(), runWorker());
    }
}
