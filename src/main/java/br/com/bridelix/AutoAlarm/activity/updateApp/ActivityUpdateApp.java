/*
 * Shows the update-app screen: onCreate inflates its layout and then calls onTabsReady itself,
 * which sets the toolbar title and a back-arrow home indicator through the support action bar.
 */
package br.com.bridelix.AutoAlarm.activity.updateApp;

import android.os.Bundle;
import android.view.View;

import app.ui2.BaseActivity;
import br.com.bridelix.AutoAlarm.R;

public class ActivityUpdateApp extends BaseActivity implements View.OnClickListener {

    @Override
    public void onTabsReady() {
        super.onTabsReady();
        setupToolbar(getString(R.string.title_activity_update_app), true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        // Called directly after setContentView, so the title and back indicator are applied once
        // this layout is in place.
        onTabsReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
