/*
 * Shows and edits the alarm settings of the currently active paired device over a Bluetooth link.
 * When the link is up, onCreateView builds the list adapter and loadItems fills it from stored
 * settings for the active device's address; otherwise a no-connection placeholder replaces the
 * content. Toggles from the list go through onSettingsChanged, which sends a fixed-layout command
 * frame, and status taps open one of three chooser dialogs whose callbacks reload the list.
 * Incoming frames arrive in onFrameReceived, which may send a query or parse settings, then
 * reloads the list on the UI thread.
 */
package br.com.bridelix.AutoAlarm.activity.settings.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.comm2.ConnectionStatus;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.advancedSettings.ActivityAdvancedSettings;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;
import app.siren.adapters.MultiTypeAdapter;
import app.siren.callbacks.SettingsCallback;
import app.siren.callbacks.SettingsUpdateListener;
import br.com.bridelix.AutoAlarm.activity.settings.SettingsListener;
import br.com.bridelix.AutoAlarm.activity.settings.dialogs.DialogChooseBeep;
import br.com.bridelix.AutoAlarm.activity.settings.dialogs.DialogChooseLevel;
import br.com.bridelix.AutoAlarm.activity.settings.dialogs.DialogChooseSiren;
import br.com.bridelix.AutoAlarm.activity.settings.dialogs.DialogInfoSetting;
import br.com.bridelix.AutoAlarm.activity.settings.dialogs.DialogSettingsWarning;
import settings.SettingsStore;
import app.ui2.BaseFragment;
import app.ui2.Payload;
import br.com.bridelix.AutoAlarm.base.event.ConnectionEvent;
import br.com.bridelix.AutoAlarm.ui.dialog.ConfirmListener;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCallback;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothCommandSender;
import br.com.bridelix.AutoAlarm.bluetooth.BluetoothConnection;
import br.com.bridelix.AutoAlarm.bluetooth.MessageEscaper;
import br.com.bridelix.AutoAlarm.model.Settings;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"all"})
public class FragmentAlarm extends BaseFragment implements View.OnClickListener, SettingsListener, SettingsCallback, SettingsUpdateListener, ConfirmListener, BluetoothCallback {

    MultiTypeAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.advanced_settings)
    AppCompatButton mAdvSettings;
    @BindView(R.id.main_content)
    RelativeLayout mMainContent;
    @BindView(R.id.no_connection_placeholder)
    LinearLayout mNoConnectionPlaceholder;
    // Settings read for the active device in the last loadItems call; items holds the matching
    // rows handed to the adapter.
    private List<Settings> settings;
    private List<Payload> items;
    // Set in onCreateView; loadItems and onFrameReceived both read its address, so they depend on
    // onCreateView having run first.
    private AutoAlarmBluetoothDevice device;
    SettingsStore preferences;
    // Last outgoing settings frame built by onSettingsChanged, replaced on each toggle.
    byte[] command;
    // Last query frame sent in reply to an incoming frame.
    byte[] response;
    BluetoothCommandSender bluetooth;
    // Creates the adapter with this fragment in all three listener roles, so row clicks, status
    // taps and toggles all come back to this class; loadItems needs the adapter to exist first.
    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        adapter = new MultiTypeAdapter(getContext(), this, this, this);
        mRecyclerView.setAdapter(adapter);
    }

    // Any dialog already attached under the shared info tag is removed first, so the warning does
    // not stack on an earlier dialog with the same tag.
    private void showSettingsWarning() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(getString(R.string.fragment_show_info));
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        DialogSettingsWarning dialog = new DialogSettingsWarning();
        dialog.show(fragmentManager, getString(R.string.fragment_show_info));
    }
    // Reads the alarm settings for the active device and maps each one to a row: type 0 becomes
    // view type 0, logged by its boolean state, and any other type becomes view type 1, logged by
    // its status.
    private void loadItems() {
        settings = Settings.getSettings(Settings.SETTINGS_ALARM, device.getAddress());
        items = new ArrayList<Payload>();
        for (Settings s : settings) {
            if (s.getType() == 0) {
                Log.d("FragmentAlarm", "setupItems: " + s.getTitle() + " valor: " + s.isState());
                items.add(new Payload(s, 0));
            } else {
                Log.d("FragmentAlarm", "setupItems: " + s.getTitle() + " valor: " + s.getStatus());
                items.add(new Payload(s, 1));
            }
        }
        adapter.setItems(items, true);
    }



    // Passes the setting id under "id_setting" and registers this fragment as listener, so the
    // chosen siren reports back here; the earlier dialog with the shared tag is removed as in the
    // other choosers.
    private void showSirenDialog(Settings settings) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(getString(R.string.fragment_show_info));
        Bundle args = new Bundle();
        args.putInt("id_setting", settings.getSettingId());
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        DialogChooseSiren dialog = new DialogChooseSiren();
        dialog.setListener(this);
        dialog.setArguments(args);
        dialog.show(fragmentManager, getString(R.string.fragment_show_info));
    }

    public FragmentAlarm() {
    }

    // Stores the page index under "position" in the fragment arguments.
    public static Fragment newInstance(int num) {
        FragmentAlarm fragment = new FragmentAlarm();
        Bundle args = new Bundle();
        args.putInt("position", num);
        fragment.setArguments(args);
        return fragment;
    }

    // Opened by onStatusClicked for setting id 10; the chosen level is reported back through this
    // fragment as callback.
    private void showLevelDialog(Settings settings) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(getString(R.string.fragment_show_info));
        Bundle args = new Bundle();
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        args.putInt("id_setting", settings.getSettingId());
        DialogChooseLevel dialog = new DialogChooseLevel();
        dialog.setCallback(this);
        dialog.setArguments(args);
        dialog.show(fragmentManager, getString(R.string.fragment_show_info));
    }

    // Fallback chooser for every status setting whose id is neither 10 nor 6.
    private void showBeepDialog(Settings settings) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(getString(R.string.fragment_show_info));
        Bundle args = new Bundle();
        args.putInt("id_setting", settings.getSettingId());

        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }

        DialogChooseBeep dialog = new DialogChooseBeep();
        dialog.setCallback(this);
        dialog.setArguments(args);
        dialog.show(fragmentManager, getString(R.string.fragment_show_info));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alarm, container, false);
        preferences =  SettingsStore.getInstance(getActivity());
        ButterKnife.bind(this, rootView);
        bluetooth = new BluetoothConnection(getActivity(), this);
        device = AutoAlarmBluetoothDevice.getCurrentActiveDevice(getActivity());
        if (bluetooth.isConnected()) {
            initUI();
            setupRecyclerView();
            loadItems();
        } else {
            mNoConnectionPlaceholder.setVisibility(View.VISIBLE);
            mMainContent.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void initUI() {
        showSettingsWarning();
        mMainContent.setVisibility(View.VISIBLE);
        mNoConnectionPlaceholder.setVisibility(View.GONE);
        mAdvSettings.setOnClickListener(this);
    }



    @Override
    public void onItemClick(int position, Object tag) {

    }

    @Override
    public void onFrameReceived(ConnectionStatus result) {
        Arrays.toString(result.getData());
        // Dispatch on the command byte of the received frame
        if (result.getData()[4] == (byte) 0x30) {
            response = MessageEscaper.getQueryFrame();
            bluetooth.send(response);
        } else if (result.getData()[4] == (byte) 0x3a) {
            Settings.getAllSettings(getActivity(), device.getAddress(), result, device.isExpotDevice());
            getActivity().runOnUiThread(this::loadItems);
        } else if (result.getData()[4] == 0x33) {
            // run() is called directly, so no new thread starts; the receiving thread itself posts
            // loadItems to the UI thread.
            new UiRefreshThread().run();
        }
    }

    @Override
    public void onConnectionEvent(ConnectionEvent event) {

    }

    @Override
    public void onDeviceFound(AutoAlarmBluetoothDevice device) {
    }

    @Override
    public void onInfoClicked(Settings item) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(getString(R.string.fragment_show_info));
        Bundle args = new Bundle();
        args.putSerializable("info_show", item);

        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        DialogInfoSetting dialog = new DialogInfoSetting();
        dialog.setArguments(args);
        dialog.show(fragmentManager, getString(R.string.fragment_show_info));
    }



    @Override
    public void onSettingsSaved(Settings item, int position) {
        loadItems();
    }

    @Override
    public void onSettingsChanged(boolean enabled, Settings settings) {
        Log.d("FragmentAlarm", "onCheckChanged: " + settings.getTitle());
        int nSettingId = 0;
        int value = 0;
        switch (settings.getSettingId()) {
            case 1:
                value = 0;
                nSettingId = 0x0;
                break;
            case 2:
                value = enabled ? 0x1 : 0;
                nSettingId = 0x1;
                break;
            case 3:
                value = enabled ? 0x2 : 0;
                nSettingId = 0x2;
                break;
            case 4:
                value = 0;
                nSettingId = 0x0;
                break;
            case 6:
                value = 0;
                nSettingId = 0x0;
                break;
            case 8:
                value = enabled ? 0x4 : 0;
                nSettingId = 0x4;
                break;
            case 9:
                value = 0;
                nSettingId = 0x0;
                break;

        }
        // The mapped id is written at index 8 and the value at index 12; every other byte of the
        // frame is fixed. For example, id 8 enabled puts 4 at both indexes.
        command = new byte[]{-35, 82, 0, 0, 48, 0, 0, 0, (byte) nSettingId, 0, 0, 0, (byte) value, 0, 0, -69};
        Log.d("FragmentAlarm", "setGeneralSetting Non Advanced");

        bluetooth.send(command);
    }

    @Override
    public void onError(String message) {
        // onMessage is empty in this class, so a lost link only leads back to the home screen.
        onMessage(message);
        // The home screen is started with a plain intent; this fragment's activity is not finished
        // here.
        Intent home = new Intent(getActivity(), ActivityHome.class);
        startActivity(home);
    }

    // Public hook for the host to reload rows from storage.
    public void refresh() {
        loadItems();
    }

    @Override
    public void onStatusClicked(Settings item) {
        if (item.getSettingId() == 10) {
            showLevelDialog(item);
        } else if (item.getSettingId() == 6) {
            showSirenDialog(item);
        } else {
            showBeepDialog(item);
        }
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onConnecting() {

    }

    // Registers the connection callbacks here; onStop() must unregister them to keep the two calls
    // balanced.
    @Override
    public void onStart() {
        super.onStart();
        bluetooth.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        bluetooth.unregister();
    }

    @Override
    public void onDismissed() {
        loadItems();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.advanced_settings:
                Intent intent = new Intent(getActivity(), ActivityAdvancedSettings.class);
                getActivity().startActivityForResult(intent, 911);
                break;
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectionFailed() {

    }

    // Posts loadItems to the UI thread from whichever thread calls run; getActivity must be
    // non-null then, or the call throws NullPointerException.
    private class UiRefreshThread extends Thread {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadItems();
                }
            });
        }
    }
}
