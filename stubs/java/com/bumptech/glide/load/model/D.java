// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.load.model;

import android.net.Uri;

public interface D {
    com.bumptech.glide.load.data.DataFetcher k(Uri uri);
}
