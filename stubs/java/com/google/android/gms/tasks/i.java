// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.tasks;

public class i {
    public Object h() {
        return null;
    }
}
