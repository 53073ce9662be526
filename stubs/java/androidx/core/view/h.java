// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.core.view;

public class h {
    public void a(com.google.firebase.inject.a_2 provider) {
    }
}
