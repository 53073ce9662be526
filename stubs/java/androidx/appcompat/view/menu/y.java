// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.appcompat.view.menu;

public interface y {
    void b(MenuBuilder menu, boolean allMenusAreClosing);

    boolean m(MenuBuilder menu);
}
