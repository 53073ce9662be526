// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.payu.assetprovider.task.base;

public class a_2 {
    public static void a(a_2 task, Object value) {
    }
}
