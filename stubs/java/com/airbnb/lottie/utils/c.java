// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.airbnb.lottie.utils;

public class c {
    public static void a() {
    }

    public static void b(String message) {
    }
}
