// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.firebase.messaging;

public class k {
    public Object a() {
        return null;
    }
}
