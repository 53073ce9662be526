// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.firebase.concurrent;

import android.os.StrictMode;

public class a_2 {
    public int c;
    public StrictMode.ThreadPolicy d;
}
