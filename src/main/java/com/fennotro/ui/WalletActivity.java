/*
 * Hosts WalletFragment under an action bar titled with Strings.wallet, and closes itself on up or
 * back.
 */
package com.fennotro.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.Strings;

public class WalletActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_wallet);

        getSupportActionBar().setTitle(Strings.wallet);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Back calls finish without the superclass, so the back-stack entry added here is never
        // popped on its own. One back press leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(IdRes.main, new WalletFragment()).addToBackStack(null).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
