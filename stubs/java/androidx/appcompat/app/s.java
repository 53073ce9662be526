// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.appcompat.app;

public class s {
    public void a() {
    }
}
