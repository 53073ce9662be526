// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.appcompat.app;

public abstract class B implements android.view.Window.Callback {
}
