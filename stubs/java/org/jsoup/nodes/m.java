// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package org.jsoup.nodes;

public abstract class m extends Node {
    public Tag d;

    public static boolean L(Object node) {
        return false;
    }

    public boolean o(String tagName) {
        return false;
    }

    public static class Tag {
        public boolean d;
        public boolean e;
    }
}
