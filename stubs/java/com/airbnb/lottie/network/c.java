// Declaration only: lets first-commit library code that no app job reaches compile; no behaviour.
package com.airbnb.lottie.network;

import android.view.View;

import java.io.File;
import java.io.InputStream;

public class c {
    public static String f(String url, b extension, boolean isTemp) {
        return null;
    }

    public File t(String url, InputStream stream, b extension) {
        return null;
    }

    public File o() {
        return null;
    }

    public byte[] d(byte[] command) {
        return null;
    }

    public void k(View view) {
    }
}
