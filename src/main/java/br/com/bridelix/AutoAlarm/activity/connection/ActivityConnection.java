/*
 * Lets the user turn Bluetooth on or off and then open ActivityPair or ActivityHomeFake. onCreate
 * binds the views and asks for the Bluetooth scan and connect permissions when they are missing.
 * It then calls onTabsReady, which fetches the adapter into a field, syncs the switch to it and
 * attaches the listeners. onCheckedChanged, onActivityResult and onClick all read that adapter
 * field, so onTabsReady must run before any user input.
 */
package br.com.bridelix.AutoAlarm.activity.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.ui2.BaseActivity;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.homeFake.ActivityHomeFake;
import br.com.bridelix.AutoAlarm.activity.pair.ActivityPair;

public class ActivityConnection extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    Switch bluetoothSwitch;
    AppCompatButton pairButton;
    TextView infoText;
    LinearLayout homeFakeLayout;

    private BluetoothAdapter bluetoothAdapter;

    @Override
    public void onTabsReady() {
        super.onTabsReady();
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // The listener is detached before setChecked, so syncing the switch to the adapter does
        // not run onCheckedChanged, which would start an enable request or disable the adapter. It
        // is attached again below.
        bluetoothSwitch.setOnCheckedChangeListener(null);
        bluetoothSwitch.setChecked(bluetoothAdapter.isEnabled());
        setupToolbar(getString(R.string.asc_header_title_connection), false);
        pairButton.setOnClickListener(this);
        bluetoothSwitch.setOnCheckedChangeListener(this);
        homeFakeLayout.setOnClickListener(this);
        final String text = getString(R.string.id_activate_bluetooth,
                ContextCompat.getColor(getBaseContext(),
                        R.color.bleu_suave));
        infoText.setText(Html.fromHtml(text));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking asks the system to enable Bluetooth with request code 1, but only if
        // BLUETOOTH_CONNECT is granted. Without it nothing is requested and the switch goes back
        // to the adapter's state. Unchecking disables the adapter that onTabsReady fetched.
        if (isChecked) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (!bluetoothAdapter.isEnabled()){
                final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                if (!hasBluetoothConnectPermission()) { buttonView.setChecked(false); return; }
                startActivityForResult(enableBtIntent, 1);
            }
        } else if (hasBluetoothConnectPermission()) bluetoothAdapter.disable();
        else buttonView.setChecked(bluetoothAdapter.isEnabled());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A declined enable request leaves Bluetooth off, and the switch shows it.
        if (requestCode == 1 && resultCode != RESULT_OK) bluetoothSwitch.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        // Only the pair button and the home layout are handled here; the switch goes through
        // onCheckedChanged instead.
        switch (v.getId()) {
            case R.id.home_fake_button:
                startActivity(new Intent(this, ActivityHomeFake.class));
                break;
            case R.id.bt_pair:
                // Pairing opens only while the adapter is on. Otherwise a toast asks the user to
                // turn Bluetooth on, and the screen stays.
                if (!bluetoothAdapter.isEnabled())
                    showToastAsync(getString(R.string.activate_bluetooth));
                else startActivity(new Intent(this, ActivityPair.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        bluetoothSwitch = findViewById(R.id.switch_bluetooth_status);
        pairButton = findViewById(R.id.bt_pair);
        infoText = findViewById(R.id.tv_activate_bluetooth_id);
        homeFakeLayout = findViewById(R.id.home_fake_button);
        // onTabsReady runs right after these calls. onCheckedChanged therefore cannot count on the
        // permissions having been granted, and it checks the connect permission again on each
        // switch change.
        if (!hasBluetoothScanPermission()) {
            requestBluetoothScanPermission();
        }
        if (!hasBluetoothConnectPermission()) {
            requestBluetoothConnectPermission();
        }
        onTabsReady();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The location permission check runs on every return to this screen, not only on first
        // creation.
        checkLocationPermission();
    }
}
