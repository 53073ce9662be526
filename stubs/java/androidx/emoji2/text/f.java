// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package androidx.emoji2.text;

public class f {
    public Object c;
}
