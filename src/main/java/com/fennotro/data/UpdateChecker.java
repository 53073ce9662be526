/*
 * Checks for a newer app version. doInBackground scrapes the version text from the store page,
 * then onPostExecute, on the main thread, compares it with the installed versionName and shows an
 * update dialog when they differ. context and activity must be set before execute. fetchSucceeded
 * carries the outcome between the two steps; when false, nothing is shown.
 */
package com.fennotro.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.fennotro.DrawableRes;
import com.fennotro.HomeActivity;
import com.fennotro.HomeNavigationListener;
import com.fennotro.ImmediateUpdateListener;
import com.fennotro.Strings;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

public final class UpdateChecker extends AsyncTask {
    public String latestVersion, lastFetchedVersion;
    public android.content.Context context;
    public boolean fetchSucceeded, updateAvailable;
    public HomeActivity activity;

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final Object doInBackground(Object[] objArray) {
        String[] strArray = (String[]) objArray;
        // Without network the previous lastFetchedVersion is returned, but fetchSucceeded stays
        // false, so it is ignored.
        String version = lastFetchedVersion;
        try {
            fetchSucceeded = false;
            if (AppUtils.isNetworkAvailable(this.context).booleanValue()) {
                org.jsoup.Connection connection = org.jsoup.Jsoup.connect(ApiConstants.STORE_PAGE_URL + context.getPackageName());
                connection.timeout(60000);
                // The version is the own text of the first element on this CSS path; if none
                // matches, ownText is called on null, the exception is caught and the fetch counts
                // as failed. The connection timeout is 60 seconds.
                org.jsoup.select.Elements elements = connection.get().select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
                version = (elements.isEmpty() ? null : elements.get(0)).ownText();
                lastFetchedVersion = version;
                fetchSucceeded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            fetchSucceeded = false;
        } catch (Throwable th) {
            fetchSucceeded = false;
        }
        return version;
    }

    @Override
    public final void onPostExecute(Object obj) {
        String version = (String) obj;
        final HomeActivity homeActivity = activity;
        if (fetchSucceeded) {
            this.latestVersion = version;
            Context context = this.context;
            PackageManager packageManager = context.getPackageManager();

            PackageInfo info;
            try {
                info = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                info = null;
            }

            // Any difference counts as an update, including an installed version newer than the
            // store's; letter case is ignored.
            if (info.versionName.equalsIgnoreCase(this.latestVersion)) {
                updateAvailable = false;
            } else {
                updateAvailable = true;
            }

            if (updateAvailable) {
                new MaterialDialog.Builder(activity)
                        .setTitle(activity.getResources().getString(Strings.app_name), TextAlignment.CENTER)
                        .setMessage(activity.getResources().getString(Strings.app_update_available), TextAlignment.CENTER)
                        .setPositiveButton(homeActivity.getResources().getString(Strings.update_now), DrawableRes.ic_baseline_exit_to_app_24, new HomeNavigationListener(homeActivity))
                        .setNegativeButton(homeActivity.getResources().getString(Strings.no), DrawableRes.ic_baseline_close_24, new ImmediateUpdateListener(homeActivity))
                        .build().show();
            } else {
                homeActivity.getClass();
            }
        } else {
            homeActivity.getClass();
        }
    }
}
