// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.measurement.internal;

import android.content.Intent;

public class K0 {
    public void a(Intent intent) {
    }
}
