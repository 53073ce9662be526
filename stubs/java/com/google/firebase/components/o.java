// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.google.firebase.components;

import java.util.Set;

public class o {
    public Set a;
    public Set b;
}
