// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package okhttp3;

public class E {
    public Object h_3;

    public D b() {
        return null;
    }
}
