// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package okio;

public class k {
    public String b_3;

    public k(byte[] data) {
    }
}
