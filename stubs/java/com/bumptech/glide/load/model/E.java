// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.load.model;

import com.bumptech.glide.load.Options;

public class E implements ModelLoader {
    public E(Object factory) {
    }

    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return null;
    }

    public boolean handles(Object model) {
        return false;
    }
}
