// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.n;

public class m {
    public n c;
    public int y;
    public androidx.appcompat.view.menu.y e;
}
