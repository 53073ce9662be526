// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package okhttp3.internal;

public class a_2 {
    public static byte[] a;
}
