// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.core.view;

public class I0 {
    public int a() {
        return 0;
    }

    public int b() {
        return 0;
    }

    public int c() {
        return 0;
    }
}
