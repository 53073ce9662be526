// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.payu.checkoutpro.utils;

import android.content.Context;

public class a_2 {
    public static void b(Context context, kotlin.jvm.functions.l function) {
    }
}
