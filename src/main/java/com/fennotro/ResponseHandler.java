/*
 * Serves several roles picked by constructor and mode. As a Volley error listener, mode 0 closes
 * an upload's dialog and reports the error on its Profile. Other modes close a ServerRequest's
 * progress, report the error, and call its callback with an empty result and true. Methods a and e
 * append to a StringBuilder target. The no-argument constructor instead sets up a SparseIntArray,
 * and the Context constructor sets up an OkHttp client with a disk cache.
 */
package com.fennotro;

import android.app.Dialog;
import android.content.Context;
import android.os.StatFs;
import android.util.SparseIntArray;

import com.fennotro.data.AppUtils;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.ServerCall;
import com.fennotro.data.ServerRequest;
import com.android.volley.VolleyError;

import java.io.File;

/**
 * target's type depends on the constructor and mode. The jsoup visitor methods require a
 * StringBuilder, and onErrorResponse requires the type checked for mode.
 */
public final class ResponseHandler implements com.android.volley.Response.ErrorListener {
    public final int mode;
    public final Object target;

    public ResponseHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Appends at most one space to target, and only when z.F on the buffer returns false. Every
     * append goes to target, which must be a StringBuilder.
     */
    public void a(org.jsoup.nodes.Node node, int depth) {
        if (node instanceof org.jsoup.nodes.m el && el.d.d) {
            org.jsoup.nodes.Node p = node.nextSibling();
            if (p instanceof org.jsoup.nodes.z || (p instanceof org.jsoup.nodes.m && !((org.jsoup.nodes.m) p).d.e))
                if (!org.jsoup.nodes.z.F((StringBuilder) target)) ((StringBuilder) target).append(' ');
        }
    }

    public void e(org.jsoup.nodes.Node node, int depth) {
        if (node instanceof org.jsoup.nodes.z) {
            org.jsoup.nodes.z textNode = (org.jsoup.nodes.z) node;
            String text = textNode.C();
            // Text is appended either as it is or through k.a, whose third argument is z.F of the
            // current buffer. For an m node, a space is added only when the buffer already has
            // content.
            if (org.jsoup.nodes.m.L(textNode.a_5) || (textNode instanceof org.jsoup.nodes.c)) {
                ((StringBuilder) target).append(text);
            } else {
                org.jsoup.internal.k.a(text, (StringBuilder) target, org.jsoup.nodes.z.F((StringBuilder) target));
            }
        } else if (node instanceof org.jsoup.nodes.m) {
            org.jsoup.nodes.m el = (org.jsoup.nodes.m) node;
            if (((StringBuilder) target).length() > 0) {
                if((el.d.d || el.o("br")) && !org.jsoup.nodes.z.F((StringBuilder) target)) ((StringBuilder) target).append(' ');
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Only mode 0 is handled specially. Every other mode, including 2 and 3 set by the
        // constructors below, takes the default branch and needs target to be a ServerRequest.
        switch (mode) {
            case 0 -> {
                ServerCall photoUpload = (ServerCall) target;
                // owner is checked for null before it is cast to Dialog. The dialog is dismissed
                // only while it is showing, and a failure to dismiss is printed so that the error
                // is still reported.
                if (photoUpload.owner != null && ((Dialog) photoUpload.owner).isShowing()) {
                    try {
                        ((Dialog) photoUpload.owner).dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                AppUtils.showVolleyError((Profile) photoUpload.extra, volleyError);
            }
            default -> {
                // The callback gets an empty string and true only after the progress is dismissed
                // and the error is shown.
                ServerRequest f1 = (ServerRequest) target;
                ServerRequest.dismissProgress(f1);
                AppUtils.showVolleyError((Context) f1.context, volleyError);
                ((ResultCallback) f1.callback).onResult("", true);
            }
        }
    }

    public ResponseHandler() {
        mode = 3;
        target = new SparseIntArray();
    }

    public ResponseHandler(Context context) {
        mode = 2;

        // The cache directory is created if it is missing; the result of mkdirs is ignored.
        File cacheFile = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }

        long cacheSize = 5242880;

        try {
            StatFs localStatFs = new StatFs(cacheFile.getAbsolutePath());
            // The cache gets one fiftieth of the volume's total bytes, clamped to between 5 MiB
            // (5,242,880) and 50 MiB (52,428,800). A 1,000,000,000-byte volume gives 20,000,000. A
            // 100,000,000-byte volume gives 2,000,000, which is raised to 5,242,880. If StatFs
            // throws IllegalArgumentException, the 5 MiB default is kept.
            cacheSize = localStatFs.getBlockCountLong() * localStatFs.getBlockSizeLong();
            cacheSize /= 50;
        } catch (IllegalArgumentException ignored) {
        }

        long max = Math.max(Math.min(cacheSize, 52428800), 5242880);
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        builder.cache(new okhttp3.Cache(cacheFile, max));
        target = builder.build();
    }
}
