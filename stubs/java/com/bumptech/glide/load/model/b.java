// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.load.model;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.bumptech.glide.load.Options;

public class b implements ModelLoader {
    public b(AssetManager assets, int kind, Object factory) {
    }

    public b(Resources resources, ModelLoader loader) {
    }

    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return null;
    }

    public boolean handles(Object model) {
        return false;
    }
}
