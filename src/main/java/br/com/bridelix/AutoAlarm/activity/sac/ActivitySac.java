package br.com.bridelix.AutoAlarm.activity.sac;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import br.com.bridelix.AutoAlarm.R;
import app.ui2.BaseActivity;

public class ActivitySac extends BaseActivity implements View.OnClickListener {


    AppCompatButton callButton;
    AppCompatButton websiteButton;

    private void openWebsite() {
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setData(Uri.parse("http://" + getString(R.string.website_url)));
        startActivity(view);
    }

    /**
     * Starts the ACTION_CALL only if CALL_PHONE is already granted. Otherwise it requests the
     * permission with code 123 and places no call.
     */
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + getString(R.string.phone)));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 123);

        } else {
            startActivity(intent);
        }

    }

    @Override
    public void onTabsReady() {
        super.onTabsReady();
        setupToolbar(getString(R.string.customer_service), true);
        callButton.setOnClickListener(this);
        websiteButton.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.callButton) {
            callPhone();
        } else if (id == R.id.websiteButton) {
            openWebsite();

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sac);
        // Both buttons must be found before onTabsReady, since that method attaches this listener
        // to them.
        callButton = findViewById(R.id.callButton);
        websiteButton = findViewById(R.id.websiteButton);
        onTabsReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
