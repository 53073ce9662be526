// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

public class a implements e {
    public a(ContentResolver resolver, Uri uri, int kind) {
    }
}
