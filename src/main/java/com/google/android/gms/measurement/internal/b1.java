package com.google.android.gms.measurement.internal;

import android.view.View;

import com.fennotro.data.BitmapHandler;
import com.squareup.picasso.Picasso;

/**
 * Kind 10: posted by the notification list for a row with an image; loads the url and hands the
 * bitmap to the row's BitmapHandler. The handler is kept on its view while the load runs, since
 * Picasso holds its targets weakly.
 */
public final class b1 implements Runnable {
    public final String a;
    public final BitmapHandler b;
    public final int c;
    public final boolean d;

    public b1(String url, BitmapHandler handler, int kind, boolean flag) {
        this.a = url;
        this.b = handler;
        this.c = kind;
        this.d = flag;
    }

    @Override
    public void run() {
        ((View) b.target).setTag(b);
        Picasso.get().load(a).into(b);
    }
}
