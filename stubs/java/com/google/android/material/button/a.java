// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.material.button;

public interface a {
}
