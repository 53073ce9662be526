// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.load.model;

import android.content.res.AssetManager;
import android.content.res.Resources;

public class b implements t {
    public b(AssetManager assets, int kind, Object factory) {
    }

    public b(Resources resources, t loader) {
    }
}
