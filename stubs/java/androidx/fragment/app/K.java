// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.fragment.app;

public class K {
}
