/*
 * Checks that the plan sheet screen loads the image named in its PlanImage extra through Picasso
 * and shows it at the size the server serves. The Picasso provider is registered first, then the
 * activity is built. The test waits for the asynchronous load and compares the bitmap's dimensions
 * as one string.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The plan sheet shows the image the server serves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlanSheetTest extends RechargeTestBase {

    @Test
    public void planSheetShowsTheServedImage() {
        // Picasso gets its context from this content provider, so it is set up before the activity
        // starts any load.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.example.app.com.squareup.picasso");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanSheet.class).putExtra("PlanImage", "plan_sheet_21.png");
        PlanSheet activity = Robolectric.buildActivity(PlanSheet.class, intent).setup().get();
        // The image arrives asynchronously, so the drawable is polled until a bitmap has been set
        // on the view.
        waitFor(() -> activity.photoView.getDrawable() instanceof BitmapDrawable);
        Bitmap sheet = ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap();
        // Width and height are joined into one string so that a failure shows both dimensions at
        // once.
        assertEquals("360x640", sheet.getWidth() + "x" + sheet.getHeight());
    }
}
