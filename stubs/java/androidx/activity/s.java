// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.activity;

import androidx.fragment.app.K;

public class s {
    public static void _access$addObserverForBackInvoker(K activity, F callback) {
    }
}
