/*
 * Downloads one image off the main thread and delivers it according to the constructor used. The
 * fragment constructor shows the image in a non-cancelable dialog and clears
 * HomeActivity.showAlertPopup. The no-argument constructor sets the image on target, which must be
 * assigned an ImageView before the task finishes. execute must be given a String array whose first
 * entry is the URL. Both modes download the same way and yield null when fetching or decoding
 * fails.
 */
package com.fennotro.ui.dashboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.HomeActivity;
import com.fennotro.R;
import com.fennotro.data.DialogDismissListener;

import java.io.InputStream;
import java.net.URL;

public final class ImageDownloadTask extends AsyncTask {

    // 0: show the image in an alert dialog, otherwise: set it on an ImageView target
    public final int index;
    /**
     * Holds a DashboardFragment when index is 0 and an ImageView otherwise; onPostExecute casts it
     * accordingly.
     */
    public Object target;

    public ImageDownloadTask() {
        this.index = 1;
    }

    public ImageDownloadTask(DashboardFragment target) {
        this.index = 0;
        this.target = target;
    }

    @Override
    public final Object doInBackground(Object[] objs) {
        switch (index) {
            case 0: {
                // The cast works because callers pass a String array to execute, and that array
                // arrives here as objs.
                String[] urls = (String[]) objs;
                String path = urls[0];
                Bitmap imgResponse = null;
                // try-with-resources closes the stream even when decoding fails. A failure leaves
                // imgResponse null.
                try (InputStream inputStream = new URL(path).openStream()) {
                    imgResponse = BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return imgResponse;
            }
            default: {
                String[] urls = (String[]) objs;
                String path = urls[0];
                Bitmap imgResponse = null;
                try (InputStream inputStream = new URL(path).openStream()) {
                    imgResponse = BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return imgResponse;
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (index) {
            case 0: {
                super.onPostExecute(obj);
                Bitmap result = (Bitmap) obj;

                // Runs on the main thread after the download. A fragment detached by then shows
                // nothing, and the popup waits for the next dashboard load.
                if (!((DashboardFragment) target).isAdded()) break;
                // The dialog uses the fragment's context, which the isAdded check above keeps
                // available.
                AlertDialog.Builder builder = new AlertDialog.Builder(((DashboardFragment) target).requireContext());

                View view = LayoutInflater.from(((DashboardFragment) target).requireContext()).inflate(R.layout.alert_image, null);
                ImageView ivClose = view.findViewById(R.id.ivClose);
                ImageView imageView = view.findViewById(R.id.imageView);
                // A failed download gives null here, and the dialog still opens.
                imageView.setImageBitmap(result);
                builder.setView(view);
                // Back and outside touches cannot close the dialog; only the close icon wired
                // below does.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                // getWindow is called after create, and the window background is made transparent
                // so the custom layout's own shape shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                ivClose.setOnClickListener(new DialogDismissListener(dialog, 2));
                // The flag is cleared only once the dialog is actually shown, so a detached
                // fragment leaves it set.
                HomeActivity.showAlertPopup = false;
            }
            break;
            default: {
                super.onPostExecute(obj);
                // In this mode target must already hold an ImageView, or this cast fails.
                Bitmap result = (Bitmap) obj;
                ((ImageView) target).setImageBitmap(result);
            }
        }
    }
}
