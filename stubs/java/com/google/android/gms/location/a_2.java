// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.android.gms.location;

public class a_2 {
}
