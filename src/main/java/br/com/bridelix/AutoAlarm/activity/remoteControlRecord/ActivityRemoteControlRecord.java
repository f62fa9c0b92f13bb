/*
 * Reads the keyfob records stored in an alarm unit over Bluetooth and lists them, and lets the
 * user send a record command. onCreate binds the views, creates the Bluetooth presenter with this
 * activity as its view, fills the toolbar and HTML help texts, builds the list, and then calls
 * onBluetoothReady to send the first record request. Replies arrive in onMessageReceived. Byte 4
 * of each reply selects the action: some codes trigger a new request, and code 0x1b carries four
 * keyfob slots that are decoded into Payload rows. onStart and onStop pass the activity lifecycle
 * on to the presenter.
 */
package br.com.bridelix.AutoAlarm.activity.remoteControlRecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.siren.items.SirenItemAdapter;
import app.ui2.BaseActivity;
import app.ui2.Payload;
import app.ui2.ProgressView;
import app.callback.DeviceSelectListener;
import app.comm2.ConnectionStatus;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenter;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenterImpl;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityRemoteControlRecord extends BaseActivity implements DeviceSelectListener, View.OnClickListener, ConnectBluetoothView {


    TextView infoTextOne;
    TextView infoTextTwo;
    TextView infoTextThree;
    TextView infoTextFour;
    TextView infoTextHeader;
    RecyclerView keyfobRecyclerView;
    TextView titleText;
    AppCompatButton sendButton;
    SirenItemAdapter keyfobAdapter;
    private List keyfobList;
    ConnectBluetoothPresenter bluetoothConnection;
    /**
     * Fixed 12-byte frame, framed by 0xdd and 0xbb, that is sent unchanged each time the send
     * button is clicked.
     */
    byte[] recordCommand = new byte[]{(byte) 0xdd, 0x52, 0x00, 0x00, 0x10, 0x06, 0x01, 0x01, 0x00, 0x00, 0x00, (byte) 0xbb};
    byte[] statusCommand = new byte[]{(byte) 0xdd, 0x52, 0x00, 0x00, 0x17, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xbb};
    /**
     * Holds the frame most recently built by sendRecordRequest.
     */
    byte lastCommand[];

    private void sendRecordRequest() {
        // A new 8-byte request is built on each call. Its byte 4 is 0x1b, the same code that
        // onMessageReceived parses as a record reply.
        lastCommand = new byte[]{(byte) 0xdd, 0x52, 0x00, 0x00, 0x1b, 0x00, 0x00, (byte) 0xbb};
        bluetoothConnection.sendMessage(lastCommand);
    }

    // Reads the four bytes after origin as an unsigned big-endian value
    private String readTimestamp(ConnectionStatus status, int origin) {
        long timestamp;
        // Places the four bytes at origin+1 through origin+4 in the low half of an 8-byte buffer
        // whose high half is zero, so the long is never negative. For example, bytes 0x00 0x00
        // 0x01 0x2c give 300. The data must hold at least origin+5 bytes.
        ByteBuffer bb = ByteBuffer.wrap(new byte[]{0, 0, 0, 0, status.getData()[origin + 1], status.getData()[origin + 2], status.getData()[origin + 3], status.getData()[origin + 4]});
        timestamp = bb.getLong();

        return timestamp + "";
    }

    /**
     * Maps a slot's type byte to a display string. Any unmatched byte returns the literal
     * "no_keyfob", which onMessageReceived uses to drop empty slots. The nested switch in the
     * default branch behaves like further cases of the outer one.
     */
    private String keyfobTypeName(byte type) {
        switch (type) {
            case 0x55:
                return getString(R.string.foldable_keychain_standard_devices);

            case 0x56:
                return getString(R.string.foldable_keychain_rapid_fixed_code);

            case 0x57: {
                return getString(R.string.foldable_keychain_rapid_dynamic_code);
            }
            case 0x79: {
                return getString(R.string.keychain_wired_burglar_mode);
            }
            default: {
                switch (type) {
                    case 0x78: {
                        return getString(R.string.keychain_burglar_mode);
                    }
                    // Java bytes are signed, so values of 0x80 and above need a (byte) cast to
                    // match the parameter.
                    case (byte) 0x80:{
                        return getString(R.string.key_fob);
                    }
                    case (byte) 0xc3: {
                        return getString(R.string.remote_control_1_button_dynamic);
                    }
                    default: {
                        return "no_keyfob";
                    }
                }
            }
        }
    }

    @Override
    public void onBluetoothEnabled() {

    }

    @Override
    public void onMessageReceived(ConnectionStatus status) {

        Log.d("RemoteControlRecord", "OnReceiveMessage: " + Arrays.toString(status.getData()));
        // A reply with code 0x12 and byte 5 equal to 0x00, or with code 0x39, is answered with a
        // new record request.
        if (status.getData()[4] == 0x12 && status.getData()[5] == 0x00) {
            sendRecordRequest();
        }

        if (status.getData()[4] == 0x39) {
            sendRecordRequest();
        }
        if (status.getData()[4] == 0x1b) {
            // The list is rebuilt from scratch on each 0x1b reply, so records from earlier replies
            // never pile up.
            keyfobList.clear();
            // Four keyfob slots, each a type byte followed by four value bytes
            Payload payLoad0 = new Payload(keyfobTypeName(status.getData()[5]), readTimestamp(status, 5));
            Payload payLoad1 = new Payload(keyfobTypeName(status.getData()[10]), readTimestamp(status, 10));
            Payload payLoad2 = new Payload(keyfobTypeName(status.getData()[15]), readTimestamp(status, 15));
            Payload payLoad3 = new Payload(keyfobTypeName(status.getData()[20]), readTimestamp(status, 20));


            if (!payLoad0.title.equals("no_keyfob"))
                keyfobList.add(payLoad0);
            if (!payLoad1.title.equals("no_keyfob"))
                keyfobList.add(payLoad1);
            if (!payLoad2.title.equals("no_keyfob"))
                keyfobList.add(payLoad2);
            if (!payLoad3.title.equals("no_keyfob"))
                keyfobList.add(payLoad3);

            // run() is invoked directly, and it posts the adapter refresh through runOnUiThread,
            // so the list redraw happens on the UI thread whichever thread delivered the message.
            new RefreshThread().run();


        }


    }

    @Override
    public void onBluetoothUnavailable() {

    }

    @Override
    public void onBluetoothReady() {
        super.onBluetoothReady();
        sendRecordRequest();

    }

    @Override
    public void showError(String motive) {
        showStatus(motive);
        Intent i = new Intent(this, ActivityHome.class);
        startActivity(i);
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
    public void showStatus(String message) {

    }

    @Override
    public void showStyle(ProgressView.ProgressStyle style) {

    }


    @Override
    public void onTabsReady() {
        super.onTabsReady();
        setupToolbar(getString(R.string.home_control_records), true);
        titleText.setTextSize(16);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        // The resolved secondaryText color is passed as the format argument of each help string,
        // and the formatted result is then rendered as HTML.
        int color = ContextCompat.getColor(getBaseContext(), R.color.secondaryText);
        infoTextHeader.setText(Html.fromHtml(getString(R.string.remote_control_record_description, color)));
        infoTextOne.setText(Html.fromHtml(getString(R.string.arm_remote_control_records, color)));
        infoTextTwo.setText(Html.fromHtml(getString(R.string.disarm_remote_control_records, color)));
        infoTextThree.setText(Html.fromHtml(getString(R.string.panic_remote_control_records, color)));
        infoTextFour.setText(Html.fromHtml(getString(R.string.emergency_remote_control_records, color)));
        sendButton.setOnClickListener(this);

    }

    @Override
    public void onItemClick(int position, Object itemData) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sendButton) {
            bluetoothConnection.sendMessage(recordCommand);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control_record);
        infoTextOne = findViewById(R.id.infoTextOne);
        infoTextTwo = findViewById(R.id.infoTextTwo);
        infoTextThree = findViewById(R.id.infoTextThree);
        infoTextFour = findViewById(R.id.infoTextFour);
        infoTextHeader = findViewById(R.id.infoTextHeader);
        keyfobRecyclerView = findViewById(R.id.keyfobRecyclerView);
        titleText = findViewById(R.id.titleText);
        sendButton = findViewById(R.id.sendButton);
        // The presenter has to exist before onBluetoothReady runs, because sendRecordRequest sends
        // through it. setupRecyclerView also runs first, so keyfobList exists before a 0x1b reply
        // can clear it.
        bluetoothConnection = new ConnectBluetoothPresenterImpl(this, this);
        onTabsReady();
        setupRecyclerView();
        onBluetoothReady();
    }

    @Override
    public void onStart() {
        super.onStart();
        bluetoothConnection.onActivityStart();
    }

    private class RefreshThread extends Thread {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    keyfobAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Creates keyfobList and builds keyfobAdapter from it. onMessageReceived refills this list and
     * then notifies the adapter.
     */
    private void setupRecyclerView() {

        keyfobRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        keyfobRecyclerView.setNestedScrollingEnabled(true);
        keyfobRecyclerView.setHasFixedSize(true);
        keyfobList = new ArrayList();
        keyfobAdapter = new SirenItemAdapter(this, this, (ArrayList) keyfobList);
        keyfobRecyclerView.setAdapter(keyfobAdapter);

    }

    @Override
    public void onStop() {
        super.onStop();
        bluetoothConnection.onActivityStop();
    }


}
