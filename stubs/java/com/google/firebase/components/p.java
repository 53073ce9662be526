// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.firebase.components;

public class p {
    public static Object d;
    public androidx.core.view.h a;
    public Object b;
}
