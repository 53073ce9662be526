// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.payu.checkoutpro.layers;

public class PayUbizApiLayer {
    public static void a(PayUbizApiLayer layer, kotlin.jvm.functions.l function) {
    }
}
