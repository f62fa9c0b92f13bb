/*
 * Shows and edits the advanced settings of the currently active alarm device over Bluetooth. The
 * list is rebuilt from locally stored Settings records for the device address, and each toggle is
 * turned into a 16-byte set frame sent through the Bluetooth presenter. Replies arrive in
 * onMessageReceived: a set acknowledgement (byte 4 = 0x30) triggers a query frame, and a query
 * result (0x3A) is parsed into stored Settings and the list is refreshed. A sync from the password
 * dialog sends a reset frame, queries when the 0x3B confirmation comes back, and closes the
 * progress view once the 0x3A confirmation arrives. Tapping a status opens a dialog chosen by
 * setting id, and each dialog first replaces any earlier one shown under the same tag.
 */
package br.com.bridelix.AutoAlarm.activity.advancedSettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.BaseActivity;
import app.ui2.Payload;
import app.ui2.ProgressView;
import app.ui.BeepSettingFragment;
import app.ui.DeviceSyncFragment;
import br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs.DialogBlockAlarm;
import app.ui.HornSettingFragment;
import br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs.DialogAdvancedSettings;
import app.ui.ModeSettingFragment;
import br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs.DialogAuxTwo;
import app.siren.callbacks.OnSettingsChangedListener;
import app.siren.callbacks.SettingsCallback;
import app.siren.callbacks.SettingsUpdateListener;
import app.alarm.ui.SettingInfoFragment;
import app.siren.adapters.MultiTypeAdapter;
import app.callback.DeviceSelectListener;
import app.comm2.ConnectionStatus;
import utils.ByteUtils;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;
import br.com.bridelix.AutoAlarm.activity.remoteControlRecord.ActivityRemoteControlRecord;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenter;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenterImpl;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothView;
import br.com.bridelix.AutoAlarm.bluetooth.MessageEscaper;
import br.com.bridelix.AutoAlarm.model.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityAdvancedSettings extends BaseActivity
      implements View.OnClickListener, DeviceSelectListener, SettingsUpdateListener,
      OnSettingsChangedListener, SettingsCallback, DialogAdvancedSettings.CancelListener, ConnectBluetoothView, DeviceSyncFragment.SyncListener {
   RecyclerView settingsList;
   AppCompatButton actionButton;
   LinearLayout remoteRecordLayout;
   /**
    * Raw list of Payload wrappers around Settings. refreshSettings replaces it on every call, and
    * it is then handed to the adapter.
    */
   private List settings;

   MultiTypeAdapter adapter;

   /**
    * Holds the most recent set frame built by onSettingsChanged. It is overwritten on each change.
    */
   private byte[] commandBytes;
   private AutoAlarmBluetoothDevice device;
   ConnectBluetoothPresenter bluetoothConnection;

   /**
    * Created in onCreate with no Looper argument, so it is bound to the main thread, and posted
    * work runs on the UI thread.
    */
   Handler handler;

   /**
    * Opens the advanced-settings dialog under the generic dialog tag and registers this activity
    * as its CancelListener, so onDismissed rebuilds the list after the dialog closes.
    */
   private void showMainDialog() {
      // DialogFragment.show() will take care of adding the fragment
      // in a transaction. We also want to remove any currently showing
      // dialog, so make our own transaction and take care of that here.
      FragmentManager fm = getSupportFragmentManager();
      Fragment prev = fm.findFragmentByTag(getString(R.string.dialog));
      if (prev != null) {
         fm.beginTransaction().remove(prev).commit();
      }

      DialogAdvancedSettings dialog = new DialogAdvancedSettings();
      dialog.setCancelListener(this);
      dialog.show(fm, getString(R.string.dialog));
   }

   /**
    * Maps a raw option byte from a query reply to a display label. Any value outside 0x00–0x05
    * falls back to the same label as 0x01; for example, 0x07 yields the full-alarm text.
    */
   private String getOptionLabel(byte packetOptions) {
      if (packetOptions == 0X00) { // Deligar
         return getString(R.string.turn_off);
      } else if (packetOptions == 0X01) { // Alarme Total
         return getString(R.string.full_alarm);
      } else if (packetOptions == 0X02) { // Equipamentos
         return getString(R.string.equipments);
      } else if (packetOptions == 0X03) { // Sensor Extra
         return getString(R.string.extra_sensor_option);
      } else if (packetOptions == 0X04) { // Sensor de Jaqueamento
         return getString(R.string.blocker_sensor_option);
      } else if (packetOptions == 0X05) { // Monitoramento
         return getString(R.string.monitoring_option);
      } else {
         return getString(R.string.full_alarm);
      }
   }

   /**
    * Handles CONFIRM frames (byte 1 = 0x43). Byte 4 is the sub-command; for 0x3A the reply is a
    * query result, and for 0x3B it confirms the reset sent by onSyncRequest.
    */
   private void handleConfirmPacket(ConnectionStatus status) {
      Log.d("AdvancedSettings", "packetTypeConfirmCommData: " + Arrays.toString(status.getData()));

      // The frame must be at least 5 bytes long, or this index throws.
      byte subCommand = status.getData()[4];

      // Only positions 6 and 10 of a 0x3A reply are read here. The loop stops at getLength, so a
      // shorter frame simply skips the missing fields.
      for (int i = 0; i < status.getLength(); i++) {
         byte value = status.getData()[i];

         if (subCommand == (byte) 0X3A && i == 6) {
            Log.d("AdvancedSettings", "packetTypeConfirm: ff -  " + value);

            // Byte 6 is stored as setting 11 in the advanced group, with its status decoded by
            // Settings.getOption.
            Settings setting = new Settings(11, getString(R.string.alarm_options_title), getString(R.string.alarm_options_description), false, Settings.getOption(value), Settings.SETTINGS_APP, Settings.SETTINGS_ADVANCED, device.getAddress());
            setting.save();
         } else if (subCommand == (byte) 0X3A && i == 10) {
            // Byte 10 is stored as setting 6 in the alarm group rather than the advanced group, so
            // it does not appear in this screen's list.
            Settings setting = new Settings(6, getString(R.string.settings_sensitivity_options_title), getString(R.string.settings_sensitivity_text), false,
                                            getOptionLabel(value), Settings.SETTINGS_APP, Settings.SETTINGS_ALARM, device.getAddress());

            setting.save();
         }
      }

      // After a reset is confirmed, the device is queried so that its new values replace the
      // stored ones.
      if (subCommand == (byte) 0X3B) {
         Log.d("AdvancedSettings", "packetTypeConfirm OnFactoryReset : " + Arrays.toString(status.getData()) + " / " + subCommand);

         bluetoothConnection.sendMessage(MessageEscaper.getQueryFrame());
      } else if (subCommand == (byte) 0X3A) { // Query Result
         // A 0x3A confirm frame also passes through the 0x3A branch of onMessageReceived, so
         // getAllSettings runs on it there as well as here.
         Settings.getAllSettings(this, device.getAddress(), status,device.isExpotDevice());

         Log.d("AdvancedSettings", "packetTypeConfirm OnFactoryReset: " + subCommand);

         Log.d("TAG", "XXXXX packetTypeConfirm");
         // The 750 ms delay runs on the list view's thread. When it fires, it closes the progress
         // shown by onSyncRequest, rebuilds the list, and marks the result OK for the calling
         // activity.
         settingsList.postDelayed(new Runnable() {
            @Override
            public void run() {
               dismissProgress();
               refreshSettings();

               setResult(RESULT_OK);
            }
         }, 750);
      }
   }

   private void handleIndicationPacket(ConnectionStatus status) {

   }

   /**
    * Passes this activity for all four of the adapter's callback parameters, so row events land in
    * onStatusClicked, onInfoClicked, onSettingsChanged and the other listener methods here.
    */
   private void setupRecyclerView() {
      settingsList.setLayoutManager(new LinearLayoutManager(this));
      settingsList.setNestedScrollingEnabled(false);
      settingsList.setHasFixedSize(true);

      adapter = new MultiTypeAdapter(this, this, this, this);
      settingsList.setAdapter(adapter);
   }

   @Override
   public void showStyle(ProgressView.ProgressStyle style) {

   }

   @Override
   public void onScanTimeout() {

   }

   /**
    * Rebuilds the list from stored Settings in the advanced group for the active device's address,
    * wrapping each one with its type so the adapter can pick a row layout. It relies on both
    * device and adapter already being set.
    */
   public void refreshSettings() {
      settings = new ArrayList();
      for (Settings s : Settings.getSettings(Settings.SETTINGS_ADVANCED, device.getAddress()))
         settings.add(new Payload(s, s.getType()));

      // When nothing is stored, the adapter is left untouched, so rows from an earlier refresh
      // stay on screen.
      if (!settings.isEmpty())
         adapter.setItems(settings, true);
   }

   /**
    * Called from the DeviceSyncFragment opened by the settings button. The progress view stays up
    * until handleConfirmPacket sees the 0x3A reply that follows the 0x3B reset confirmation.
    */
   @Override
   public void onSyncRequest() {
      showProgress();
      bluetoothConnection.sendMessage(MessageEscaper.getResetFrame());

   }

   @Override
   public void onInfoClicked(Settings item) {
      // DialogFragment.show() will take care of adding the fragment
      // in a transaction. We also want to remove any currently showing
      // dialog, so make our own transaction and take care of that here.
      FragmentManager fm = getSupportFragmentManager();
      Fragment prev = fm.findFragmentByTag(getString(R.string.dialog));
      Bundle bundle = new Bundle();
      // Passes the whole Settings object as a Serializable, so the Settings class must implement
      // Serializable.
      bundle.putSerializable("info_show", item);
      if (prev != null) {
         fm.beginTransaction().remove(prev).commit();
      }

      SettingInfoFragment dialog = new SettingInfoFragment();
      dialog.setArguments(bundle);
      dialog.show(fm, getString(R.string.dialog));
   }

   @Override
   public void closeScreen() {
      finish();
   }

   /**
    * Builds a set frame that changes exactly one bit. The selector byte marks which bit to change,
    * and the value byte carries 0 or that same bit. For example, id 24 turned on gives byte 8 =
    * 0x80 and byte 12 = 0x80, while turned off it gives byte 8 = 0x80 and byte 12 = 0x00.
    */
   @Override
   public void onSettingsChanged(boolean novoValor, Settings setting) {
      byte header = (byte) 0XDD;
      byte command = (byte) 0X52;
      byte subCommand = (byte) 0X30;
      byte option = (byte) 0X00;

      // Bytes 7 and 8 select which flags change, bytes 11 and 12 carry their new values
      byte selectedFlag = (byte) 0X00;
      byte selectedCommand = (byte) 0X00;
      byte flagValue = (byte) 0X00;
      byte commandValue = (byte) 0X00;

      byte endByte = (byte) 0XBB;

      // Ids 25 and 14 use the flag pair (bytes 7 and 11), and the others use the command pair
      // (bytes 8 and 12). An unlisted id leaves all four bytes at zero, and the frame is still
      // sent.
      switch (setting.getSettingId()) {
         case 25:
            flagValue = (byte) (novoValor ? 0X01 : 0X00);
            selectedFlag = (byte) 0X01;
            break;

         case 24:
            commandValue = (byte) (novoValor ? 0X80 : 0X00);
            selectedCommand = (byte) 0X80;
            break;

         case 14:
            flagValue = (byte) (novoValor ? 0X02 : 0X00);
            selectedFlag = (byte) 0X02;
            break;

         case 7:
            commandValue = (byte) (novoValor ? 0X10 : 0X00);
            selectedCommand = (byte) 0X10;
            break;

         case 5:
            commandValue = (byte) (novoValor ? 0X08 : 0X00);
            selectedCommand = (byte) 0X08;
            break;

         case 15:
            commandValue = (byte) (novoValor ? 0X20 : 0X00);
            selectedCommand = (byte) 0X20;
            break;

         case 16:
            commandValue = (byte) (novoValor ? 0X40 : 0X00);
            selectedCommand = (byte) 0X40;
            break;
      }

      // Layout by index: 0 header 0xDD, 1 command 0x52, 4 sub-command 0x30, 7/8 selectors, 11/12
      // values, 15 end 0xBB; every other byte is zero.
      commandBytes = new byte[]{
            header, command, option, option, subCommand,
            option, option, selectedFlag, selectedCommand,
            option, option, flagValue, commandValue,
            option, option, endByte
      };


      Log.d("AdvancedSettings", "setGeneralSetting Advanced");
      bluetoothConnection.sendMessage(commandBytes);
   }

   @Override
   public void onMessageReceived(ConnectionStatus status) {
      // The frame must be at least 5 bytes long, or this index throws.
      byte command = status.getData()[4];
      Log.d("AdvancedSettings", "onDataReceived: " + ByteUtils.bytesToString(status.getData()) + " / " + command);

      if (command == (byte) 0X3A) { // Query Commands
         // Parses a query reply into stored Settings for this device. The list is refreshed
         // through runOnUiThread because it touches views.
         Settings.getAllSettings(this, device.getAddress(), status,device.isExpotDevice());

         Log.d("TAG", "XXXXX OnReceiveMessage");
         runOnUiThread(new Runnable() {
            @Override
            public void run() {

               refreshSettings();
            }
         });
      } else if (command == (byte) 0X30) { // Set Commands
         // A set reply is followed by a query, so the list reflects the values the device actually
         // holds. The send is posted to the main-thread handler.
         handler.post(new Runnable() {
            @Override
            public void run() {
               Log.d("AdvancedSettings", "onDataReceived: " + "Sending Read Message ");
               bluetoothConnection.sendMessage(MessageEscaper.getQueryFrame());
            }
         });
      }

      // The loop only acts when i == 1, so each frame with at least two bytes is classified once
      // by byte 1, and a frame of one byte or less is skipped here.
      for (int i = 0; i < status.getLength(); i++) {

         byte confirmationByte = status.getData()[1];

         if (i == 1) {

            // Byte 1 values: 0x52 for request, 0x43 for confirm, 0x69 for indication and 0x72 for
            // response. Only confirm and indication are passed on to a handler.
            if (confirmationByte == 0X52) {
               Log.d("AdvancedSettings", "OnReceiveMessage: " + confirmationByte + " REQUEST");

            } else if (confirmationByte == 0X43) {
               Log.d("AdvancedSettings", "OnReceiveMessage: " + confirmationByte + " CONFIRM");

               handleConfirmPacket(status);
            } else if (confirmationByte == 0X69) {
               Log.d("AdvancedSettings", "OnReceiveMessage: " + confirmationByte + " INDICATION");

               handleIndicationPacket(status);
            } else if (confirmationByte == 0X72) {
               Log.d("AdvancedSettings", "OnReceiveMessage: " + confirmationByte + " RESPONSE");


            } else {
               Log.d("AdvancedSettings", "OnReceiveMessage: " + confirmationByte + " ??????");
            }
         }
      }
   }
   /**
    * Passes the message to showStatus, which does nothing in this class, then opens the home
    * screen without calling finish, so this activity stays in the back stack.
    */
   @Override
   public void showError(String message) {
      showStatus(message);
      startActivity(new Intent(this, ActivityHome.class));
   }

   @Override
   public void onBluetoothEnabled() {
   }

   @Override
   public void showStatus(String msg) {

   }

   @Override
   public void onSettingsSaved(Settings setting, int position) {}

   /**
    * Chooses the edit dialog by setting id. Ids other than 11, 26, 12, 14 and 13 do nothing when
    * their status is tapped.
    */
   @Override
   public void onStatusClicked(Settings settings) {
      switch (settings.getSettingId()) {
         case 11:
            showOptionDialog(settings);
            break;
         case 26:
            showTimeDialog(settings);
            break;
         case 12:
            showListDialog(settings);
            break;
         case 14:
            showNumberDialog(settings);
            break;
         case 13:
            showFlagDialog(settings);
            break;
      }
   }

   /**
    * Called directly from onCreate, so the advanced-settings dialog opens each time the activity
    * is created, including after recreation.
    */
   @Override
   public void onTabsReady() {
      super.onTabsReady();
      setupToolbar(getString(R.string.advanced_settings), true);
      actionButton.setOnClickListener(this);
      remoteRecordLayout.setOnClickListener(this);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
      showMainDialog();
   }

   @Override
   public void onConnected(AutoAlarmBluetoothDevice selectedDevice) {

   }

   @Override
   public void onBluetoothUnavailable() {

   }

   @Override
   public void onItemClick(int eventCode, Object data) {

   }

   /**
    * Called by DialogAdvancedSettings when it is cancelled, so the list shows any values saved
    * while the dialog was open.
    */
   @Override
   public void onDismissed() {
      refreshSettings();
   }

   /**
    * The remote layout opens remote-control recording, and the settings button opens the device
    * sync (password) dialog.
    */
   @Override
   public void onClick(View view) {
         switch (view.getId()) {
            case R.id.remoteLayout:
               startActivity(new Intent(this, ActivityRemoteControlRecord.class));
               break;
            case R.id.settingsButton:
               showPasswordDialog();
               break;
         }
      }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_advanced_settings);
      settingsList = findViewById(R.id.settingsList);
      actionButton = findViewById(R.id.settingsButton);
      remoteRecordLayout = findViewById(R.id.remoteLayout);
      bluetoothConnection = new ConnectBluetoothPresenterImpl(this, this);
      device = AutoAlarmBluetoothDevice.getCurrentActiveDevice(this);
      handler = new Handler();
      // onTabsReady runs before setupRecyclerView, so the adapter does not exist yet while the
      // main dialog is being shown. The list is first filled by onResume.
      onTabsReady();
      setupRecyclerView();
   }

   @Override
   public void onResume() {
      super.onResume();
      refreshSettings();
   }

   /**
    * Paired with onStop, so the presenter's connection work follows the activity's visible
    * lifetime.
    */
   @Override
   public void onStart() {
      super.onStart();
      bluetoothConnection.onActivityStart();
   }

   @Override
   public void onStop() {
      super.onStop();
      bluetoothConnection.onActivityStop();
   }

   /**
    * Shown for setting 11. The dialog receives only the setting id and reports back through this
    * activity as its callback.
    */
   public void showOptionDialog(Settings item) {
      // DialogFragment.show() will take care of adding the fragment
      // in a transaction. We also want to remove any currently showing
      // dialog, so make our own transaction and take care of that here.
      FragmentManager fm = getSupportFragmentManager();
      Fragment prev = fm.findFragmentByTag(getString(R.string.dialog_settings));
      Bundle bundle = new Bundle();
      bundle.putInt("id_item_settings", item.getSettingId());

      if (prev != null) {
         fm.beginTransaction().remove(prev).commit();
      }

      DialogAuxTwo dialog = new DialogAuxTwo();
      dialog.setCallback(this);
      dialog.setArguments(bundle);
      dialog.show(fm, getString(R.string.dialog_settings));
   }

   /**
    * Shown for setting 26. It uses the same dialog_settings tag as showOptionDialog, so either one
    * replaces the other.
    */
   public void showTimeDialog(Settings item) {
      // DialogFragment.show() will take care of adding the fragment
      // in a transaction. We also want to remove any currently showing
      // dialog, so make our own transaction and take care of that here.
      FragmentManager fm = getSupportFragmentManager();
      Fragment prev = fm.findFragmentByTag(getString(R.string.dialog_settings));
      Bundle bundle = new Bundle();
      bundle.putInt("id_item_settings", item.getSettingId());
      if (prev != null) {
         fm.beginTransaction().remove(prev).commit();
      }

      BeepSettingFragment dialog = new BeepSettingFragment();
      dialog.setPresenter(this);
      dialog.setArguments(bundle);
      dialog.show(fm, getString(R.string.dialog_settings));
   }

   /**
    * Shown for setting 13, under its own options_settings tag.
    */
   public void showFlagDialog(Settings item) {
      // DialogFragment.show() will take care of adding the fragment
      // in a transaction. We also want to remove any currently showing
      // dialog, so make our own transaction and take care of that here.
      FragmentManager fm = getSupportFragmentManager();
      Fragment prev = fm.findFragmentByTag(getString(R.string.options_settings));
      Bundle bundle = new Bundle();
      bundle.putInt("id_item_settings", item.getSettingId());
      Log.d("AdvancedSettings", "settings.getSettingId():  " + item.getSettingId());
      if (prev != null) {
         fm.beginTransaction().remove(prev).commit();
      }

      DialogBlockAlarm dialog = new DialogBlockAlarm();
      dialog.setCallback(this);
      dialog.setArguments(bundle);
      dialog.show(fm, getString(R.string.options_settings));
   }

   @Override
   public void hide() {

   }

   /**
    * Shown for setting 14, tagged with the horn title string.
    */
   public void showNumberDialog(Settings item) {
      // DialogFragment.show() will take care of adding the fragment
      // in a transaction. We also want to remove any currently showing
      // dialog, so make our own transaction and take care of that here.
      FragmentManager fm = getSupportFragmentManager();
      Fragment prev = fm.findFragmentByTag(getString(R.string.settings_horn_title));
      Bundle bundle = new Bundle();
      bundle.putInt("id_item_settings", item.getSettingId());

      if (prev != null) {
         fm.beginTransaction().remove(prev).commit();
      }

      HornSettingFragment dialog = new HornSettingFragment();
      dialog.setPresenter(this);
      dialog.setArguments(bundle);
      dialog.show(fm, getString(R.string.settings_horn_title));
   }


   /**
    * Shown for setting 12, tagged dialog_mode.
    */
   public void showListDialog(Settings item) {
      // DialogFragment.show() will take care of adding the fragment
      // in a transaction. We also want to remove any currently showing
      // dialog, so make our own transaction and take care of that here.
      FragmentManager fm = getSupportFragmentManager();
      Fragment prev = fm.findFragmentByTag(getString(R.string.dialog_mode));
      Bundle bundle = new Bundle();
      bundle.putInt("id_item_settings", item.getSettingId());

      if (prev != null) {
         fm.beginTransaction().remove(prev).commit();
      }

      ModeSettingFragment dialog = new ModeSettingFragment();
      dialog.setPresenter(this);
      dialog.setArguments(bundle);
      dialog.show(fm, getString(R.string.dialog_mode));
   }

   /**
    * The sync dialog calls back onSyncRequest, which starts the reset-and-query exchange.
    */
   public void showPasswordDialog() {
      // DialogFragment.show() will take care of adding the fragment
      // in a transaction. We also want to remove any currently showing
      // dialog, so make our own transaction and take care of that here.
      FragmentManager fm = getSupportFragmentManager();
      Fragment prev = fm.findFragmentByTag(getString(R.string.password));
      if (prev != null) {
         fm.beginTransaction().remove(prev).commit();
      }

      DeviceSyncFragment dialog = new DeviceSyncFragment();
      dialog.setListener(this);
      dialog.show(fm, getString(R.string.password));
   }
}
