package br.com.bridelix.AutoAlarm.activity;

import android.os.Bundle;

import app.ui2.BaseActivity;

/**
 * The app's start: shows the splash, which opens the home screen when a car is stored and the
 * connection screen otherwise.
 */
public class ActivityLauncher extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated launcher gets its splash back with the saved state.
        if (savedInstanceState != null) return;
        Bundle args = new Bundle();
        args.putBoolean("is_connected", hasPairedDevices());
        Splash splash = new Splash();
        splash.setArguments(args);
        splash.show(getSupportFragmentManager(), "splash");
    }
}
