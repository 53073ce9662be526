/*
 * Works on the Application instance Robolectric creates for the app. One test calls the installed
 * default handler directly. The other saves a plain Activity's state, clears AppUtils, and then
 * restores a second Activity from that Bundle.
 */
package com.fennotro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app-wide hooks of com.fennotro.data.Application: the crash handler and the saved session. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void crashIsPassedOnToTheHandlerThatWasThereBefore() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(app.crashHandler, installed);
        Throwable[] passedOn = new Throwable[1];
        // The earlier handler is swapped for one that only records the error, so the forwarding
        // can be observed without the real handler acting on the test thread.
        app.defaultExceptionHandler = (thread, error) -> passedOn[0] = error;
        RuntimeException crash = new RuntimeException("crash");
        installed.uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, passedOn[0]);
    }

    @Test
    public void sessionIsSavedWithAnActivityAndRestoredIntoARecreatedProcess() {
        AppUtils.customerId = "session-1";
        AppUtils.userSession = new CustomerDetails();
        AppUtils.userSession.firstName = "Asha";
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);

        AppUtils.customerId = "";
        AppUtils.userSession = new CustomerDetails();
        // Only the saved Bundle can bring back the values cleared just before this line. Getting
        // back session-1 and the first name shows that the app writes them on save and restores
        // them from the Bundle.
        Robolectric.buildActivity(Activity.class).setup(state);
        assertEquals("session-1 Asha", AppUtils.customerId + " " + AppUtils.userSession.firstName);
    }
}
