// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.work.impl;

import java.util.List;

public class e {
    public final Object k = new Object();
    public List j;
}
