// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.load.model;

import android.content.res.AssetManager;

public interface a {
    com.bumptech.glide.load.data.DataFetcher s(AssetManager manager, String fileName);
}
