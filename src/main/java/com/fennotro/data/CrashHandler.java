/*
 * Uncaught-exception handler that passes each crash's thread and throwable to the
 * defaultExceptionHandler field of the Application it was built with.
 */
package com.fennotro.data;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Application application;

    public CrashHandler(Application application) {
        this.application = application;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // Delegate to the handler held by the application
        application.defaultExceptionHandler.uncaughtException(t, e);
    }
}
