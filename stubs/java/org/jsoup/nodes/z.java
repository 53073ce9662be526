// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package org.jsoup.nodes;

public abstract class z extends Node {
    public Object a_5;

    public static boolean F(StringBuilder builder) {
        return false;
    }

    public String C() {
        return null;
    }
}
