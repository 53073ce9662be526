// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package org.jsoup.internal;

public class k {
    public static void a(String text, StringBuilder builder, boolean lastWasWhite) {
    }
}
