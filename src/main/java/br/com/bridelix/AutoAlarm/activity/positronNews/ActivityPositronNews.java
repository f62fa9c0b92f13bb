package br.com.bridelix.AutoAlarm.activity.positronNews;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import br.com.bridelix.AutoAlarm.R;
import app.ui2.BaseActivity;

public class ActivityPositronNews extends BaseActivity implements View.OnClickListener {


    WebView webView;

    private void openWebsite() {
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setData(Uri.parse("http://" + getString(R.string.website_url)));
        startActivity(view);

    }

    /**
     * Builds a direct ACTION_CALL to the phone string, but starts it only when CALL_PHONE is
     * already granted; otherwise the only action is a runtime permission request with code 123.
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
        setupToolbar(getString(R.string.positron_news), true);
        webView.loadUrl("http://" + getString(R.string.website_url));
        webView.canGoForward();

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
        setContentView(R.layout.activity_positron_news);
        // The WebView has to be bound before onTabsReady runs, because onTabsReady calls loadUrl
        // on it.
        webView = findViewById(R.id.webView);
        onTabsReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
