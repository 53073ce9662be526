// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package okhttp3;

public class D {
    public Object g;

    public E a() {
        return null;
    }
}
