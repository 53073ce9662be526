// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.payu.india.Tasks.base;

public class PayUAsyncTask {
    public static void a(PayUAsyncTask task, Object value) {
    }
}
