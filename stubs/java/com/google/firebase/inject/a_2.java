// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.firebase.inject;

public interface a_2 {
    Object get();
}
