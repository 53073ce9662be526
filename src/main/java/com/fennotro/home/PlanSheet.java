/*
 * Shows one plan image in a zoomable PhotoView: the PlanImage extra is appended to
 * planImageBaseUrl and loaded into that view with Picasso. Without the extra nothing is loaded,
 * and the view keeps whatever the layout gives it.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.fennotro.R;
import com.fennotro.data.ApiConstants;
import com.squareup.picasso.Picasso;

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
            Picasso.get().load(imageUrl).into(photoView);
        }
    }
}
