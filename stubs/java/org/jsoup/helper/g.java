// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package org.jsoup.helper;

public class g {
    public static void e(String string) {
    }

    public static void f(String string, String name) {
    }
}
