// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.internal.location;

import com.google.android.gms.common.api.internal.i;

public class a_2 {
    public void b(i listenerKey, int methodKey) {
    }
}
