/*
 * Stands in for PhotoView (com.github.chrisbanes.photoview.PhotoView), which no registry here
 * serves: an ImageView that fits its picture to the view and zooms it with a pinch (1x to 4x)
 * and moves it with a drag.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Pinch zoom here is held between 1x and 4x, with no double-tap zoom and no fling, and a drag is
 * not kept inside the picture's edges, unlike PhotoView, which zooms to 3x by default, zooms on a
 * double tap and stops a drag at the edges.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix base = new Matrix(), zoom = new Matrix();
    private final ScaleGestureDetector scaler;
    private float scale = 1f, lastX, lastY;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (scaler != null) {
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaler.isInProgress() && scale > 1f) {
            zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
            apply();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private void fit() {
        Drawable d = getDrawable();
        base.reset();
        zoom.reset();
        scale = 1f;
        if (d != null && d.getIntrinsicWidth() > 0 && getWidth() > 0) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        Matrix m = new Matrix(base);
        m.postConcat(zoom);
        setImageMatrix(m);
    }
}
