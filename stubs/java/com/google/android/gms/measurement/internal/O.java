// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.measurement.internal;

public class O {
    public Channel o;

    public static class Channel {
        public void c(String message) {
        }
    }
}
