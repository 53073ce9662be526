// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.appcompat.view.menu;

import android.content.Context;

public abstract class F extends MenuBuilder {
    public Item A;

    public F(Context context) {
        super(context);
    }

    public static class Item {
        public int a;
    }
}
