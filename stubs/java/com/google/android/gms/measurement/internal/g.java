// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.measurement.internal;

public enum g {
    UNSET, API, MANIFEST, INITIALIZATION, TCF;

    public static char zza(g status) {
        return 0;
    }
}
