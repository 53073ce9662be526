// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.load.model;

public class z {
    public ModelLoader a(Class modelClass, Class dataClass) {
        return null;
    }
}
