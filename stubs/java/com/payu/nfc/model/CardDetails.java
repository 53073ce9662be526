// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.payu.nfc.model;

public class CardDetails {
}
