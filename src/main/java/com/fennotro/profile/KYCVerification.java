/*
 * Static screen that only inflates the KYC verification layout and sets the action bar title. Its
 * up arrow acts like the back button.
 */
package com.fennotro.profile;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.LayoutRes;
import com.fennotro.Strings;

public class KYCVerification extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_kycverification);

        getSupportActionBar().setTitle(Strings.kyc_verification);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
