// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.airbnb.lottie;

import android.content.Context;

import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class l {
    public static LottieResult<LottieComposition> d(InputStream stream, String cacheKey) {
        return null;
    }

    public static LottieResult<LottieComposition> g(Context context, ZipInputStream stream, String cacheKey) {
        return null;
    }
}
