package com.fennotro.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.fennotro.R;
import com.fennotro.data.ApiConstants;
import com.squareup.picasso.ImageViewAction;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoDrawable;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Utils;

/**
 * Shows a plan image from planImageBaseUrl plus the PlanImage extra in a zoomable PhotoView.
 * Without that extra the view stays empty.
 */
public class PlanSheet extends AppCompatActivity {
    public PhotoView photoView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_sheet);

        photoView = findViewById(R.id.imageView);

        Intent intent = getIntent();
        if (intent.hasExtra("PlanImage")) {
            String imageUrl = ApiConstants.planImageBaseUrl + intent.getStringExtra("PlanImage");

            // Load the plan image, served from the memory cache when present
            RequestCreator loader = Picasso.get().load(imageUrl);
            // Taken before the request is built and passed into building it.
            long nanoTime = System.nanoTime();
            Utils.a();
            if (photoView == null) {
                throw new IllegalArgumentException("Target must not be null.");
            }
            // With no image URI, nothing is loaded and the view is cleared.
            int hasImage = (Uri) loader.b.b_3 == null ? 0 : 1;
            Picasso picasso = loader.a;
            if (hasImage == 0) {
                picasso.a(photoView);
                int drawableConstant = PicassoDrawable.e;
                photoView.setImageDrawable(null);
                if (photoView.getDrawable() instanceof Animatable) {
                    ((Animatable) photoView.getDrawable()).start();
                }
            } else {
                Request request = loader.a(nanoTime);
                String requestKey = Utils.b(request);
                // On a memory-cache hit, the bitmap is set right away and the method returns
                // without queueing a load.
                if (MemoryPolicy.shouldReadFromMemoryCache(0)) {
                    Bitmap bitmap = picasso.f(requestKey);
                    if (bitmap != null) {
                        picasso.a(photoView);
                        Picasso.LoadedFrom loadedFrom = Picasso.LoadedFrom.MEMORY;
                        int drawableConstant = PicassoDrawable.e;
                        Drawable placeholder = photoView.getDrawable();
                        // An animated placeholder is stopped before it is wrapped into the new
                        // drawable.
                        if (placeholder instanceof Animatable) {
                            ((Animatable) placeholder).stop();
                        }
                        photoView.setImageDrawable(new PicassoDrawable(picasso.b, bitmap, placeholder, loadedFrom));
                        return;
                    }
                }
                int drawableConstant = PicassoDrawable.e;
                photoView.setImageDrawable(null);
                if (photoView.getDrawable() instanceof Animatable) {
                    ((Animatable) photoView.getDrawable()).start();
                }
                // On a cache miss, the view is cleared and the load is queued as an
                // ImageViewAction that targets photoView.
                picasso.c(new ImageViewAction(picasso, photoView, request, requestKey, 0));
            }
        }
    }
}
