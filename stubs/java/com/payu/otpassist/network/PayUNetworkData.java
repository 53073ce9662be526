// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.payu.otpassist.network;

public class PayUNetworkData {
}
