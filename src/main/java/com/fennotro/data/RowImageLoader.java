package com.fennotro.data;

import android.view.View;

import com.squareup.picasso.Picasso;

/**
 * Kind 10: posted by the notification list for a row with an image; loads the url and hands the
 * bitmap to the row's BitmapHandler. The handler is kept on its view while the load runs, since
 * Picasso holds its targets weakly.
 */
public final class RowImageLoader implements Runnable {
    public final String url;
    public final BitmapHandler handler;
    public final int kind;
    public final boolean flag;

    public RowImageLoader(String url, BitmapHandler handler, int kind, boolean flag) {
        this.url = url;
        this.handler = handler;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        ((View) handler.target).setTag(handler);
        Picasso.get().load(url).into(handler);
    }
}
