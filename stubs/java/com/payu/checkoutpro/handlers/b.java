// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.payu.checkoutpro.handlers;

public class b {
    public static void a(b handler, androidx.fragment.app.F fragment) {
    }

    public static void a(kotlin.jvm.functions.a_2 function, b handler) {
    }
}
