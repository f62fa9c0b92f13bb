/*
 * Lists FAQ entries on one screen. onCreate binds the list and sets up the toolbar, then creates
 * the FaqAdapter. It then calls onBluetoothReady, which pairs each title with the help text at the
 * same index into a Payload and hands the whole list to the adapter.
 */
package br.com.bridelix.AutoAlarm.activity.faq;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.FaqAdapter;
import app.ui2.BaseActivity;
import app.ui2.Payload;
import br.com.bridelix.AutoAlarm.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityFaq extends BaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    FaqAdapter adapter;
    private List<Payload> faqItems;

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        adapter = new FaqAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBluetoothReady() {
        faqItems = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.faq_items);
        String[] helpTexts = getResources().getStringArray(R.array.help_items);
        // The loop runs over titles, so help_items needs at least as many entries as faq_items.
        // Extra help texts are ignored, and a shorter array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            faqItems.add(new Payload(titles[i], helpTexts[i]));
        }
        adapter.setItems(faqItems, true);
    }

    @Override
    public void onTabsReady() {
        super.onTabsReady();
        setupToolbar(this.getString(2131886234), true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131230999);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_faq);
        recyclerView = findViewById(R.id.recycler_view);
        onTabsReady();
        // setupRecyclerView must come before onBluetoothReady, which calls setItems on the adapter
        // created there.
        setupRecyclerView();
        onBluetoothReady();
    }
}
