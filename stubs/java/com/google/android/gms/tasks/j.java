// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.tasks;

public class j {
    public final Source a = new Source();

    public void a(Object result) {
    }

    public static class Source {
        public void o(Exception exception) {
        }
    }
}
