// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.payu.otpassist.network;

public class PayUNetworkHandler$networkCall$2 {
    public static void a(PayUAsyncTaskResponse response, PayUNetworkData data) {
    }
}
