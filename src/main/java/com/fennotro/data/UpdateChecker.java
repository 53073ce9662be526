package com.fennotro.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.internal.measurement.S1;
import com.fennotro.DrawableRes;
import com.fennotro.HomeActivity;
import com.fennotro.HomeNavigationListener;
import com.fennotro.ImmediateUpdateListener;
import com.fennotro.Strings;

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
        String string = lastFetchedVersion;
        try {
            fetchSucceeded = true;
            if (AppUtils.isNetworkAvailable(this.context).booleanValue()) {
                org.jsoup.helper.HttpConnection connection = _COROUTINE.a_2.e();
                connection.a.f = 60000;
                org.jsoup.select.Elements elements = connection.a().M("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
                string = (elements.isEmpty() ? null : elements.get(0)).K();
                lastFetchedVersion = string;
            }
        } catch (Exception e) {
            e.printStackTrace();
            fetchSucceeded = false;
        } catch (Throwable th) {
            fetchSucceeded = false;
        }
        return string;
    }

    @Override
    public final void onPostExecute(Object obj) {
        String str = (String) obj;
        final HomeActivity homeActivity = activity;
        if (fetchSucceeded) {
            this.latestVersion = str;
            Context context = this.context;
            PackageManager packageManager = context.getPackageManager();

            PackageInfo info;
            try {
                info = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                info = null;
            }

            if (info.versionName.equalsIgnoreCase(this.latestVersion)) {
                updateAvailable = false;
            } else {
                updateAvailable = true;
            }

            if (updateAvailable) {
                S1 message = new S1(activity.getResources().getString(Strings.app_update_available), dev.shreyaspatil.MaterialDialog.model.a_2.CENTER, 16, false);
                androidx.appcompat.widget.B updateButton = new androidx.appcompat.widget.B(homeActivity.getResources().getString(Strings.update_now), DrawableRes.ic_baseline_exit_to_app_24, new HomeNavigationListener(homeActivity), 5);
                androidx.appcompat.widget.B cancelButton = new androidx.appcompat.widget.B(homeActivity.getResources().getString(Strings.no), DrawableRes.ic_baseline_close_24, new ImmediateUpdateListener(homeActivity), 5);
                new dev.shreyaspatil.MaterialDialog.e(activity, new androidx.work.impl.model.c(activity.getResources().getString(Strings.app_name), dev.shreyaspatil.MaterialDialog.model.a_2.CENTER, false), message, updateButton, cancelButton).d();
            } else {
                homeActivity.getClass();
            }
        } else {
            homeActivity.getClass();
        }
    }
}
