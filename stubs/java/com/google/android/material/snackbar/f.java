// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.material.snackbar;

public class f {
    public int m;
    public int n;
    public int o_2;

    public void e() {
    }
}
