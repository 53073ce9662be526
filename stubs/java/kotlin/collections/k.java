// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package kotlin.collections;

public class k {
    public static int v(Iterable iterable, int defaultSize) {
        return 0;
    }
}
