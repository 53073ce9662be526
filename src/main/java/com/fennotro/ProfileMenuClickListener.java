/*
 * Opens a profile sub-screen from Profile, chosen by mode: 0 KYC verification, 1 MPIN update, 2
 * refer and earn, 3 contact, 4 about. Any other mode opens AppConfig.webUrl.
 */
package com.fennotro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennotro.profile.AboutUs;
import com.fennotro.profile.ContactUs;
import com.fennotro.profile.KYCVerification;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.profile.UpdateMPIN;

public final class ProfileMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final Profile profile;

    public ProfileMenuClickListener(Profile profile, int mode) {
        this.mode = mode;
        this.profile = profile;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> profile.startActivity(new Intent(profile, KYCVerification.class));
            
            case 1 -> profile.startActivity(new Intent(profile, UpdateMPIN.class));
            
            case 2 -> profile.startActivity(new Intent(profile, ReferAndEarn.class));
            
            case 3 -> profile.startActivity(new Intent(profile, ContactUs.class));
            
            case 4 -> profile.startActivity(new Intent(profile, AboutUs.class));
            
            // Open the web link in a browser
            default -> {
                // The link is opened through an ACTION_VIEW intent. Any exception, such as when no
                // installed app can handle the link, is only printed, and the click then does
                // nothing.
                try {
                    Uri uri = Uri.parse(AppConfig.webUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    profile.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
