// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.appcompat.widget;

public interface d0 {
    Object a();

    void e(int index);

    void g(int index);

    void i(int index, float offset);
}
