// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.work.impl.model;

public class j {
    public String a;
}
