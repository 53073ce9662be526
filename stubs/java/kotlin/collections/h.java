// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package kotlin.collections;

public class h {
    public static byte[] Z(byte[] array, int fromIndex, int toIndex) {
        return null;
    }
}
