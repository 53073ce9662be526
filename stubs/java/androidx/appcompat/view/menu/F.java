// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.appcompat.view.menu;

public abstract class F extends n {
    public Item A;

    public static class Item {
        public int a;
    }
}
