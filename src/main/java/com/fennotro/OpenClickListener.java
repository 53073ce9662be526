package com.fennotro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.SearchView;

import com.fennotro.profile.ReferAndEarn;
import com.fennotro.ui.dashboard.DashboardFragment;

/**
 * The app's click listener, chosen by kind. Kind 6 is the terms link of Registration: it opens the
 * terms page (AppConfig.webUrl). Kinds 7 and 8 sit on the search box of
 * SelectBillingUnit and SelectOperator: a tap anywhere on it opens it for typing. Kind 9 is the
 * dashboard's refer-and-earn row: it opens ReferAndEarn.
 */
public final class OpenClickListener implements View.OnClickListener {
    public final int kind;
    public final Object host;

    public OpenClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 6:
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.webUrl)));
                return;
            case 7:
            case 8:
                ((SearchView) view).setIconified(false);
                return;
            case 9:
                DashboardFragment fragment = (DashboardFragment) host;
                fragment.startActivity(new Intent(fragment.requireContext(), ReferAndEarn.class));
                return;
        }
    }
}
