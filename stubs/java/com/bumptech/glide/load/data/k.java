// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.load.data;

import android.content.res.AssetManager;

public class k implements e {
    public k(AssetManager manager, String fileName, int kind) {
    }
}
