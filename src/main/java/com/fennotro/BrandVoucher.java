/*
 * Shows a screen of six brand cards and gives each card a ComingSoonClickListener built with this
 * activity and that card's index, from 0 to 5. The action bar is titled, shown and given an up
 * arrow, which behaves like the back button.
 */
package com.fennotro;

import android.os.Bundle;

import androidx.cardview.widget.CardView;

public class BrandVoucher extends androidx.appcompat.app.AppCompatActivity {

    public CardView cardAmazon, cardFlipkart, cardSwiggy, cardZomato, cardNykaa, cardBigbasket;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_voucher);

        getSupportActionBar().setTitle(Strings.brand_vouchers);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cardAmazon = findViewById(R.id.cvAmazon);
        cardFlipkart = findViewById(R.id.cvFlipKart);
        cardSwiggy = findViewById(R.id.cvSwiggy);
        cardZomato = findViewById(R.id.cvZomato);
        cardNykaa = findViewById(R.id.cvNykaa);
        cardBigbasket = findViewById(R.id.cvBigbasket);

        // Indexes follow the card order, from Amazon at 0 to Bigbasket at 5, so reordering these
        // lines changes which index each card passes to its listener.
        cardAmazon.setOnClickListener(new ComingSoonClickListener(this, 0));
        cardFlipkart.setOnClickListener(new ComingSoonClickListener(this, 1));
        cardSwiggy.setOnClickListener(new ComingSoonClickListener(this, 2));
        cardZomato.setOnClickListener(new ComingSoonClickListener(this, 3));
        cardNykaa.setOnClickListener(new ComingSoonClickListener(this, 4));
        cardBigbasket.setOnClickListener(new ComingSoonClickListener(this, 5));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow first runs the normal back behaviour, then still returns the superclass
        // result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
