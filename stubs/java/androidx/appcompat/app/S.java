// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.appcompat.app;

public class S {
    public Bar a;
    public B b;

    public static class Bar {
        public Decor a;
    }

    public static class Decor {
        public boolean p() {
            return false;
        }
    }
}
