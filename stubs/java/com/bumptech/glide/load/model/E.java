// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.load.model;

public class E implements t {
    public E(Object factory) {
    }
}
