// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.play.core.appupdate;

public class b {
    public static void c(long size, long offset, long byteCount) {
    }
}
