// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.measurement.internal;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class t1 {
    public h c_3;

    public static void v(Object component) {
    }

    public void e0() {
    }

    public Object g(String appId) {
        return null;
    }

    public w0 J(String appId) {
        return null;
    }

    public Info i(w1 appInfo) {
        return null;
    }

    public O d() {
        return null;
    }

    public void O(String name, int status, IOException exception, byte[] body, Map<String, List<String>> headers) {
    }

    public static class Info {
        public String g() {
            return null;
        }
    }
}
