// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.payu.custombrowser.util;

public class f {
    public static void c(f util, Object value) {
    }
}
