/*
 * Hosts two settings tabs, a FragmentAlarm configuration tab at index 0 and a DevicesFragment tab
 * at index 1, under a toolbar. It also owns a Bluetooth presenter whose view callbacks are all
 * empty here. The presenter is created in onCreate and is told about onStart and onStop. Both the
 * back key and the toolbar home button open ActivityHome. Activity results with code 911 make the
 * configuration fragment refresh.
 */
package br.com.bridelix.AutoAlarm.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import br.com.bridelix.AutoAlarm.activity.settings.fragment.FragmentAlarm;
import app.devices2.DevicesFragment;
import app.ui2.BaseTabActivity;
import app.ui2.ProgressView;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenter;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenterImpl;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothView;
import app.comm2.ConnectionStatus;

public class ActivitySettings extends BaseTabActivity implements View.OnClickListener, ConnectBluetoothView {

    /**
     * Set in setupPager, and read by onActivityResult to reach the fragment at index 0.
     */
    TabPagerAdapter pagerAdapter;
    ConnectBluetoothPresenter bluetoothConnection;


    private void navigateHome() {
        Intent intent = new Intent(this, ActivityHome.class);
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        // The superclass handles the back press first, and then ActivityHome is started as well.
        super.onBackPressed();
        navigateHome();
    }

    @Override
    public void showError(String motive) {

    }

    @Override
    public void onScanTimeout() {

    }

    @Override
    public void onConnected(AutoAlarmBluetoothDevice device) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onMessageReceived(ConnectionStatus status) {

    }

    @Override
    public void showStatus(String message) {

    }

    @Override
    public void showStyle(ProgressView.ProgressStyle style) {

    }

    @Override
    public void onBluetoothEnabled() {

    }

    @Override
    public void onBluetoothUnavailable() {

    }



    @Override
    public void onTabsReady() {
        super.onTabsReady();
        setupToolbar(getString(R.string.settings), true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, whatever their request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Results for request code 911 refresh the config tab. The cast depends on setupPager
        // adding FragmentAlarm at index 0.
        if (requestCode == 911) {
            if (pagerAdapter.getItem(0) != null) {
                ((FragmentAlarm) pagerAdapter.getItem(0)).refresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Created before onStart, which calls onActivityStart on it.
        bluetoothConnection = new ConnectBluetoothPresenterImpl(this, this);

        AutoAlarmBluetoothDevice.getCurrentActiveDevice(this);
        onTabsReady();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        // The toolbar home arrow goes straight to ActivityHome and consumes the event. Every other
        // item falls through to the superclass.
        if (i == android.R.id.home) {
            navigateHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("ActivitySettings", "onStart");
        bluetoothConnection.onActivityStart();
    }

    @Override
    protected void setupPager(ViewPager p) {
        super.setupPager(p);
        // The fragments are added in a fixed order: config at index 0 and devices at index 1.
        // onActivityResult depends on this order.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(FragmentAlarm.newInstance(0), getString(R.string.config));
        pagerAdapter.addFragment(DevicesFragment.newInstance(1), getString(R.string.devices));

        p.setAdapter(pagerAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        bluetoothConnection.onActivityStop();
    }


}
