// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package okhttp3;

public class s {
    public s(String[] namesAndValues) {
    }
}
