// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.measurement.internal;

import android.content.Context;

public class j0 {
    public O i;

    public static j0 b(Context context, Object params, Long id) {
        return null;
    }

    public static void i(Object component) {
    }
}
