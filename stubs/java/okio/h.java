// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package okio;

public class h {
    public long b_3;

    public void L(int b) {
    }

    public void R(String string, int beginIndex, int endIndex) {
    }

    public byte[] m(long byteCount) {
        return null;
    }
}
