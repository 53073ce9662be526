// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.appcompat.app;

import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;

public class H {
    public Window l;

    public void s(MenuBuilder menu) {
    }
}
