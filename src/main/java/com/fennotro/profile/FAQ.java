/*
 * Builds a fixed list of ten FAQ entries from string resources and shows them in a ListView. Each
 * FaqItem pairs question qN with a one-element answer list holding aN. An ItemListAdapter with the
 * list_item_help row layout renders the items, and nothing is fetched from the server.
 */
package com.fennotro.profile;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.ItemListAdapter;
import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.Strings;

import java.util.ArrayList;

public class FAQ extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_faq);

        getSupportActionBar().setTitle(Strings.frequently_asked_questions);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listView = findViewById(IdRes.lvFAQ);
        ArrayList<FaqItem> faqItems = new ArrayList<>();
        // Each pair gets a fresh list, because FaqItem keeps the list reference it is given.
        // Reusing one list would make every item share the same answers.
        ArrayList<String> answers = new ArrayList<>();

        answers.add(getResources().getString(Strings.a1));
        faqItems.add(new FaqItem(getResources().getString(Strings.q1), answers));

        answers = new ArrayList<>();
        answers.add(getResources().getString(Strings.a2));
        faqItems.add(new FaqItem(getResources().getString(Strings.q2), answers));

        answers = new ArrayList<>();
        answers.add(getResources().getString(Strings.a3));
        faqItems.add(new FaqItem(getResources().getString(Strings.q3), answers));

        answers = new ArrayList<>();
        answers.add(getResources().getString(Strings.a4));
        faqItems.add(new FaqItem(getResources().getString(Strings.q4), answers));

        answers = new ArrayList<>();
        answers.add(getResources().getString(Strings.a5));
        faqItems.add(new FaqItem(getResources().getString(Strings.q5), answers));

        answers = new ArrayList<>();
        answers.add(getResources().getString(Strings.a6));
        faqItems.add(new FaqItem(getResources().getString(Strings.q6), answers));

        answers = new ArrayList<>();
        answers.add(getResources().getString(Strings.a7));
        faqItems.add(new FaqItem(getResources().getString(Strings.q7), answers));

        answers = new ArrayList<>();
        answers.add(getResources().getString(Strings.a8));
        faqItems.add(new FaqItem(getResources().getString(Strings.q8), answers));

        answers = new ArrayList<>();
        answers.add(getResources().getString(Strings.a9));
        faqItems.add(new FaqItem(getResources().getString(Strings.q9), answers));

        // To add an entry, follow this pattern: allocate a new list, add the answer, then add the
        // FaqItem. The order of faqItems is the order passed to the adapter.
        answers = new ArrayList<>();
        answers.add(getResources().getString(Strings.a10));
        faqItems.add(new FaqItem(getResources().getString(Strings.q10), answers));

        // The same faqItems list, row layout and this activity are also assigned to the adapter's
        // public fields below, before the adapter is attached.
        ItemListAdapter itemListAdapter = new ItemListAdapter(FAQ.this, LayoutRes.list_item_help, faqItems, 1);
        itemListAdapter.host = this;
        itemListAdapter.items = faqItems;
        itemListAdapter.layoutResId = LayoutRes.list_item_help;
        listView.setAdapter(itemListAdapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow enabled in onCreate acts like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
