// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.measurement.internal;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface U {
    void o(String name, int status, IOException exception, byte[] body, Map<String, List<String>> headers);
}
