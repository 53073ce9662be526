// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public class a implements DataFetcher {
    public a(ContentResolver resolver, Uri uri, int kind) {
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
