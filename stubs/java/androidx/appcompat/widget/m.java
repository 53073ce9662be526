// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

public class m {
    public MenuBuilder c;
    public int y;
    public MenuPresenter.Callback e;
}
