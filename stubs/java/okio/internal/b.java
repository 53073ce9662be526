// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package okio.internal;

public class b {
    public static int a(char c) {
        return 0;
    }
}
