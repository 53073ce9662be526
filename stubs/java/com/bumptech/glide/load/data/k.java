// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.load.data;

import android.content.res.AssetManager;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public class k implements DataFetcher {
    public k(AssetManager manager, String fileName, int kind) {
    }

    public void loadData(Priority priority, DataCallback callback) {
    }

    public void cleanup() {
    }

    public void cancel() {
    }

    public Class getDataClass() {
        return null;
    }

    public DataSource getDataSource() {
        return null;
    }
}
