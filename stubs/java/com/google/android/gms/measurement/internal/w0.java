// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.measurement.internal;

public class w0 {
    public static w0 c(int source, String consent) {
        return null;
    }

    public boolean i(v0 type) {
        return false;
    }
}
