// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.tasks;

public interface a {
    Object l(i task);
}
