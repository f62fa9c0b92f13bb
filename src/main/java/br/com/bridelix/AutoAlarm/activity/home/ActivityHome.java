/*
 * Drives the home screen for a Bluetooth-connected alarm device. Taps and presses on the layout's
 * controls become fixed 12-byte frames sent through bluetoothController. Incoming frames reach
 * onMessageReceived and are routed by their second byte to handleConfirm or handleIndication.
 * Those handlers save state in SettingsStore and swap the fragment in control_fragment_container.
 * Location fixes come through a CommController listener that is attached in onResume and detached
 * in onPause, together with the CommService listener. The settings screen opens directly when
 * disconnected; when connected, it opens after a ping once a confirm frame with command 0x3a
 * arrives while settingsRequested is set.
 */
package br.com.bridelix.AutoAlarm.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui2.BaseActivity;
import app.ui2.ProgressView;
import app.comm.CommService;
import connection.ConnectionCallback;
import app.fragment.AlarmAnimationFragment;
import app.fragment.DeviceInfoFragment;
import app.fragment.MapFragment;
import app.location.CommController;
import settings.SettingsStore;
import app.comm2.ConnectionManager;
import app.comm2.ConnectionStatus;
import utils.ByteUtils;
import util.DateFormatUtil;

import br.com.bridelix.AutoAlarm.AutoAlarmApplication;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.map.ActivityMap;
import br.com.bridelix.AutoAlarm.activity.settings.ActivitySettings;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenter;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenterImpl;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothView;
import br.com.bridelix.AutoAlarm.bluetooth.MessageEscaper;
import br.com.bridelix.AutoAlarm.model.LastLocation;
import br.com.bridelix.AutoAlarm.model.Settings;
import br.com.bridelix.AutoAlarm.service.PingConnectionService;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class ActivityHome extends BaseActivity implements View.OnClickListener, ConnectionCallback, ConnectBluetoothView, View.OnTouchListener, CommController.CommListener, CommService.CommListener {
    /**
     * Static flag set in onPause and cleared in onResume; showAlarmFragment checks it and skips
     * fragment swaps while the screen is not in the foreground.
     */
    public static boolean paused = false;
    /**
     * Static copy of a flag chosen in handleConfirm from byte 6 of a confirm frame; it is set
     * separately from the device's own flag and can differ from it.
     */
    public static boolean expotDevice = false;
    private AlertDialog alertDialog;
    ImageView ultrasoundIcon;
    TextView ultrasoundLabel;
    ImageView armButton;
    ImageView activateSoundIcon;
    ImageView disarmButton;
    ImageView deactivateSoundIcon;
    LinearLayout alarmButton;
    LinearLayout auxTwoLayout;
    LinearLayout sirenLayout;
    LinearLayout panicLayout;
    LinearLayout locationLayout;
    LinearLayout ultrasoundLayout;
    LinearLayout timerLayout;
    LinearLayout lastShotLayout;
    LinearLayout helpLayout;


    private TextView auxTwoText;
    private ImageView auxTwoIcon;

    private FragmentManager fragmentManager;

    SettingsStore preferences;
    Location currentLocation;
    LastLocation savedLocation = null;
    AutoAlarmBluetoothDevice bluetoothDevice;
    ConnectBluetoothPresenter bluetoothController;

    /**
     * Holds the query frame last sent from handleConfirm.
     */
    private byte[] pendingPacket;

    /**
     * Created in onCreate before onTabsReady; holdRunnable and startPingService post to it.
     */
    public Handler handler;
    /**
     * Set true by the first countdown tick, and false by a second tap on the timer or by the 30 s
     * stop.
     */
    private boolean countdownRunning;
    private Timer countdownTimer;
    /**
     * Posts the 30 s stop for the countdown; startCountdown clears it before each restart.
     */
    private final Handler countDownHandler = new Handler();
    /**
     * Recomputed by refreshAuxState on every click and on resume, so the aux two case in onClick
     * always sees the stored value.
     */
    private boolean auxTwoActive;
    private Handler uiHandler;
    /**
     * Stays null until connectCommController runs with location permission granted; every use
     * checks for null.
     */
    CommController commController;

    /**
     * Every 12-byte frame here starts with the same four bytes and ends with 0xbb. Byte 4 is the
     * command that onMessageReceived reads back from replies, and bytes 5 to 7 carry the
     * arguments.
     */
    byte[] packetStatusRequest = {(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x13, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xbb};
    byte[] packetAuxOn = {(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x13, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xbb};
    byte[] packetAuxTwo = {(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x13, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00, (byte) 0xbb};
    byte[] packetAuxThree = {(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x13, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00, (byte) 0xbb};
    byte[] packetAlarmSiren = {(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x13, 0x00, 0x04, 0x16, 0x00, 0x00, 0x00, (byte) 0xbb};
    byte[] packetAuxSix = {(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x13, 0x00, 0x06, 0x0a, 0x00, 0x00, 0x00, (byte) 0xbb};
    byte[] packetTimerPing = {(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x13, 0x00, 0x05, 0x01, 0x00, 0x00, 0x00, (byte) 0xbb};
    byte[] packetHoldStart = {(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x13, 0x00, 0x08, 0x02, 0x00, 0x00, 0x00, (byte) 0xbb};
    byte[] packetAuxSeven = {(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x13, 0x00, 0x07, 0x1e, 0x00, 0x00, 0x00, (byte) 0xbb};
    /**
     * Shorter 8-byte frame sent by sendConfirmPacket right after a device connects.
     */
    byte[] packetConfirm = {(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x11, 0x00, 0x00, (byte) 0xbb};
    byte[] packetRequest54 = {(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x36, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xbb};

    private String auxTwoValue = null;
    private Boolean auxTwoOn = false;
    private Boolean settingsRequested = false;
    private boolean openMapPending = false;

    /**
     * Each run sends packetHoldStart, shows animation 3 and re-posts itself for one second later.
     * It keeps repeating until onTouch removes it from handler.
     */
    Runnable holdRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("ActivityHome", "onTouch: Runnable");
            bluetoothController.sendMessage(packetHoldStart);
            showAlarmFragment(1, 3);
            handler.postDelayed(this, 1000);
        }
    };


    private void setDoorArmed() {
        showAlarmFragment(1, 2);
        preferences.booleanPref("key_state_door").put(true).save();
    }

    /**
     * Posted to the UI thread because handleConfirm also calls it while handling a received frame.
     * When key_aux_two is missing, the read_aux_two default is compared, so the generic aux two
     * label and icon are shown.
     */
    private void updateAuxTwoIcon() {
        Log.d("ActivityHome", "checkAux2Icon");
        runOnUiThread(() -> {
            if (preferences.stringPref("key_aux_two").get(getString(R.string.read_aux_two)).equals(getString(R.string.aux_two_value_open_door))) {
                auxTwoText.setText(getString(R.string.open_door));
                auxTwoIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_door_open));
            } else {
                auxTwoText.setText(getString(R.string.aux_two));
                auxTwoIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_aux_two));
            }
        });
    }

    /**
     * A missing key reads as read_aux_two, so aux two counts as active. Only a stored value other
     * than read_aux_two or aux_two_value_open_door disables it and dims the layout to 20%.
     */
    private void refreshAuxState() {
        String auxState = preferences.stringPref("key_aux_two").get(getString(R.string.read_aux_two));
        if (auxState.equals(getString(R.string.read_aux_two)) || auxState.equals(getString(R.string.aux_two_value_open_door))) {
            auxTwoActive = true;
            auxTwoLayout.setAlpha(1f);
        } else {
            auxTwoActive = false;
            auxTwoLayout.setAlpha(.2f);
        }
    }

    /**
     * A stale location is refreshed first only while a device is connected. In that case the map
     * opens from onLocationUpdate, which clears openMapPending, or with the stored location from
     * ensureConnectionAndRefresh if updates cannot start. Otherwise the map opens at once
     * with the stored location.
     */
    private void openMapWithLocation(LastLocation location) {
        if (bluetoothController.isConnected() && location.isOld()) {
            Log.d("ActivityHome", "Update Location Before Open Map: checkIfNeedToUpdateLocationAndOpenMap");
            openMapPending = true;
            showProgress();
            // Location updates are switched on after 5000 ms. The progress view stays until a
            // location update arrives, or closes then if updates cannot start.
            alarmButton.postDelayed(() -> ensureConnectionAndRefresh(), 5000);
        } else {
            openMap();
        }
    }

    /**
     * Turns the tapped view orange for 80 ms as press feedback. onClick calls it for every view
     * before dispatching.
     */
    private void flashBackground(View view) {
        view.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.transparent));
            }
        }, 80);
    }

    private void setDoorUnarmed() {
        showAlarmFragment(1, 1);
        preferences.booleanPref("key_state_door").put(false).save();
    }

    private void sendConfirmPacket() {
        Log.d("ActivityHome", "packetTypeConfirm: arrr");
        bluetoothController.sendMessage(packetConfirm);
    }

    /**
     * Any command other than "arm_alarm" reads the deactivate key. Both keys default to true, so
     * with nothing stored the result is 0x01.
     */
    private byte soundFlag(String command) {
        if (command.equals("arm_alarm")) {
            if (preferences.booleanPref("key_state_activate_sound_alarm").get(true)) {
                return 0x01;
            } else {
                return 0x00;
            }
        } else {
            if (preferences.booleanPref("key_state_deactivate_sound_alarm").get(true)) {
                return 0x01;
            } else {
                return 0x00;
            }
        }
    }

    /**
     * Becomes byte 8 of the arm and disarm frames. Toggling ultrasound in onClick only changes
     * this stored value, so it reaches the device with the next arm or disarm.
     */
    private byte ultrasoundFlag() {
        if (preferences.booleanPref("key_state_ultrasound").get(true)) {
            return 0x01;
        } else return 0x00;
    }

    /**
     * Both bytes are signed and are joined as decimal text, not combined as binary. For example
     * first 1 and second 30 give "130", so 130 minutes before now is formatted; -1 and 5 give
     * "15". Only the pair -1, -1 returns null.
     */
    private String formatLastShotTime(int first, int second) {
        Log.d("ActivityHome", "getTime first: " + first + " - " + Integer.toHexString(first));
        Log.d("ActivityHome", "getTime second: " + second + " - " + Integer.toHexString(second));
        Log.d("ActivityHome", "getTime concat: " + Integer.toHexString(first).concat(Integer.toHexString(second)));
        if (first == -1 && second == -1) {
            return null;
        } else {
            // The abs calls drop the sign that Java gives bytes above 0x7f, so parseInt never sees
            // a minus sign in the middle of the text.
            int minutes = Integer.parseInt(String.valueOf(Math.abs(first)).concat(String.valueOf(Math.abs(second))));
            Log.d("ActivityHome", "getTime minutes: " + minutes);
            long time = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes);
            String formattedTime = formatTime(time);
            Log.d("ActivityHome", "getTime time: " + formattedTime);
            return formattedTime;
        }
    }

    private String formatTime(long time) {
        return DateFormatUtil.format(time, "dd-MM-yyyy HH:mm");
    }

    /**
     * Cause 0 and any value outside 1 to 6 give the same alarm_cause_18 text.
     */
    private String alarmCauseText(byte cause) {
        Log.d("ActivityHome", "getValue: " + cause);
        switch (cause) {
            case 0:
                return getString(R.string.alarm_cause_18);
            case 1:
                return getString(R.string.alarm_cause_1);
            case 2:
                return getString(R.string.alarm_cause_14);
            case 3:
                return getString(R.string.alarm_cause_15);
            case 4:
                return getString(R.string.alarm_cause_3);
            case 5:
                return getString(R.string.alarm_cause_4);
            case 6:
                return getString(R.string.alarm_cause_5);
            default:
                return getString(R.string.alarm_cause_18);
        }
    }

    /**
     * Only the exact string "disarm_alarm" keeps the alarm button fully opaque. Every other
     * message dims it to 20%.
     */
    private void updateArmState(String message) {
        Log.d("ActivityHome", "-> GET_STATE_ALARM 3 " + message);
        if (message.equals("disarm_alarm")) {
            alarmButton.setAlpha(1);
        } else {
            alarmButton.setAlpha(0.2f);
        }
    }

    private void setSoundIcon(ImageView icon, Boolean isOn) {
        if (isOn) {
            icon.setImageResource(R.drawable.btn_alarm_sound_on);
        } else {
            icon.setImageResource(R.drawable.btn_alarm_sound_off);
        }
    }

    /**
     * Unlike showAlarmFragment, this does not check paused before committing the transaction.
     */
    private void showDisconnectedFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.control_fragment_container, createAlarmFragment(0, 0));
        ft.commit();

        showToastAsync(getString(R.string.toggle_alarm_no_bluetooth_connection));
    }

    /**
     * Flips a sound preference and its icon together. The key defaults to true, so the first tap
     * with nothing stored turns sound off.
     */
    private void toggleSoundFlag(ImageView imageView, String key) {
        if (preferences.booleanPref(key).get(true)) {
            imageView.setImageResource(R.drawable.btn_alarm_sound_off);
            preferences.booleanPref(key).put(false).save();
        } else {
            imageView.setImageResource(R.drawable.btn_alarm_sound_on);
            preferences.booleanPref(key).put(true).save();
        }
    }

    /**
     * Also used by toggleAlarm's pattern of lazy controller creation. connectCommController can
     * leave commController null when location permission is missing, which is why it is checked
     * again below.
     */
    private void ensureConnectionAndRefresh() {
        if (commController == null) {
            connectCommController();
        }

        // Updates start only when the controller exists and the link is up. Otherwise a pending
        // map opens with the stored location.
        if (commController != null && bluetoothController.isConnected()) {
            commController.setUpdatesEnabled(true);
        } else if (openMapPending) {
            openMapPending = false;
            openMap();
            dismissProgress();
        }


    }

    private void dismissAlertDialog(DialogInterface dialog, int which) {
        alertDialog.dismiss();
    }

    /**
     * Byte 4 is 0x1a, which handleConfirm matches to show the last-shot dialog when the confirm
     * reply arrives.
     */
    private void requestLastShot() {
        bluetoothController.sendMessage(new byte[]{(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x1a, 0x00, 00, (byte) 0xbb});

    }

    private void openMap() {
        startActivity(new Intent(this, ActivityMap.class));
    }


    /**
     * command is byte 4 and argument is byte 5 of the frame, as passed by onMessageReceived. The
     * three checks below are independent, so one frame can run more than one of them.
     */
    private void handleConfirm(ConnectionStatus protocolStatusMessage, byte command, byte argument) {
        String data = Arrays.toString(protocolStatusMessage.getData());
        Log.d("ActivityHome", "onDataReceived: " + Arrays.toString(protocolStatusMessage.getData()) + " / " + command);
        // When byte 4 is 0x01, byte 6 selects the device flag and the static expotDevice. The
        // device is saved, and then a query frame is sent.
        if (protocolStatusMessage.getData()[4] == (byte) 0x01) {
            Log.d("ActivityHome", "aa  aa  --- packetTypeConfirm: " + protocolStatusMessage.getData()[6]);
            switch (protocolStatusMessage.getData()[6]) {
                case (byte) 0x85:
                    bluetoothDevice.setExpotDevice(false);
                    expotDevice = false;
                    break;
                case (byte) 0xc7:
                    bluetoothDevice.setExpotDevice(false);
                    expotDevice = true;
                    break;
                case (byte) 0xc8:
                    bluetoothDevice.setExpotDevice(true);
                    expotDevice = true;
                    break;
                default:
                    bluetoothDevice.setExpotDevice(true);
                    expotDevice = false;
                    break;
            }
            bluetoothDevice.save(true);
            pendingPacket = MessageEscaper.getQueryFrame();
            bluetoothController.sendMessage(pendingPacket);
        }
        // A 0x3a reply stores all settings for the device. If the home menu asked for settings it
        // opens the settings screen; otherwise it only refreshes the aux two icon.
        if (command == (byte) 0x3a) {
            Settings.getAllSettings(this, bluetoothDevice.getAddress(), protocolStatusMessage, bluetoothDevice.isExpotDevice());
            if (settingsRequested) {
                startActivity(new Intent(this, ActivitySettings.class));
            } else {
                updateAuxTwoIcon();
            }
        } else if (command == (byte) 0x1a) {
            Log.d("ActivityHome", "callLastShotDialog");
            // Bytes 6 and 7 are handed to formatLastShotTime, so a pair of -1 bytes gives a null
            // time to the dialog.
            showTriggerDialog(alarmCauseText(argument), formatLastShotTime(protocolStatusMessage.getData()[6], protocolStatusMessage.getData()[7]));
        }
        // Whole frames are matched as Arrays.toString text, where bytes print as signed decimals:
        // 0xdd is -35, 0x43 is 67, 0x11 is 17 and 0xbb is -69. Any other byte anywhere in the
        // frame matches neither case.
        switch (data) {
            case "[-35, 67, 0, 0, 17, 2, 0, 0, 0, 0, 0, -69]":
                Log.d("ActivityHome", "-> GET_STATE_ALARM_UNARMED");
                setDoorUnarmed();
                break;
            case "[-35, 67, 0, 0, 17, 3, 0, 0, 0, 0, 0, -69]":
                Log.d("ActivityHome", "-> GET_STATE_ALARM_ARMED");
                setDoorArmed();
                break;
        }
    }

    private void handleIndication(ConnectionStatus status) {
        // Same signed-decimal text match as handleConfirm, but for indication frames whose second
        // byte prints as 105 and whose byte 4 is 0x12.
        String data = Arrays.toString(status.getData());
        switch (data) {
            case "[-35, 105, 0, 0, 18, 2, 0, 0, 0, 0, 0, -69]":
                Log.d("ActivityHome", "-> GET_STATE_ALARM_UNARMED 2");
                setDoorUnarmed();
                // As in the 0x10 and 0x11 frames, 2 is disarmed and 3 armed: disarmed keeps the
                // alarm button fully opaque, armed dims it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        updateArmState("disarm_alarm");
                    }
                });
                break;
            case "[-35, 105, 0, 0, 18, 3, 0, 0, 0, 0, 0, -69]":
                Log.d("ActivityHome", "-> GET_STATE_ALARM_ARMED 2");
                setDoorArmed();
                runOnUiThread(new Runnable() {
                    public void run() {
                        updateArmState("arm_alarm");
                    }
                });
                break;
        }
    }

    private void startCountdown() {
        // A new Timer is made on each start. The old one is only cancelled when the timer view is
        // tapped while countdownRunning is true.
        countdownTimer = new Timer();
        // A restart drops the earlier countdown's 30 s stop, which would cut this one short.
        countDownHandler.removeCallbacksAndMessages(null);
        class CountdownTask extends TimerTask {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the fragment swap goes through
                // runOnUiThread while the frame is sent straight from that thread.
                countdownRunning = true;
                runOnUiThread(() -> showAlarmFragment(1, 7));
                bluetoothController.sendMessage(packetTimerPing);
            }
        }

        TimerTask countDownTask = new CountdownTask();
        // The first tick runs at once and then every 1000 ms. Before the stop at 30000 ms, this
        // gives about 30 to 31 sends of packetTimerPing.
        countdownTimer.schedule(countDownTask, 0, 1000);
        countDownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownTimer.cancel();
                countdownRunning = false;
                timerLayout.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.transparent));
            }
        }, 30000);

    }

    private void showAlarmFragment(int code, int animationCode) {
        if(paused) {
            return;
        }

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.control_fragment_container, createAlarmFragment(code, animationCode));
        ft.commit();
    }

    private void toggleAlarm(String command) {
        // Only "arm_alarm" and "disarm_alarm" build a frame; the array stays empty for any other
        // string.
        byte[] bytes = new byte[0];
        switch (command) {
            case "arm_alarm":
                if (!preferences.booleanPref("key_state_ultrasound").get(true)) {
                    // The warning dialog does not block. The arm frame below is still built and
                    // sent with ultrasound byte 0x00.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Alerta");
                    builder.setMessage("Ultrassom desativado.");
                    builder.setPositiveButton("OK", this::dismissAlertDialog);
                    alertDialog = builder.create();
                    alertDialog.show();
                }
                // Byte 5 is 0x03 to arm and 0x02 to disarm, matching the values seen in the state
                // frames. With arm sound on and ultrasound off, bytes 5 to 8 are 0x03, 0x01, 0x01,
                // 0x00.
                bytes = new byte[]{(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x10, 0x03, soundFlag("arm_alarm"), 0x01, ultrasoundFlag(), 0x00, 0x00, (byte) 0xbb};
                // Arming records the time and starts location updates when the controller exists
                // and the link is up.
                preferences.longPref("key_last_alarm_activation").put(System.currentTimeMillis()).save();
                if(commController == null) {
                    connectCommController();
                }

                if(commController != null && bluetoothController.isConnected()) {
                    commController.setUpdatesEnabled(true);
                }
                updateArmState("arm_alarm");
                break;

            case "disarm_alarm":
                bytes = new byte[]{(byte) 0xdd, (byte) 0x52, 0x00, 0x00, 0x10, 0x02, soundFlag("disarm_alarm"), 0x01, ultrasoundFlag(), 0x00, 0x00, (byte) 0xbb};
                updateArmState("disarm_alarm");
                break;
        }

        bluetoothController.sendMessage(bytes);
    }

    private void updateUltrasoundUi(boolean value) {
        Log.d("ActivityHome", "initUI ultrasound: " + value);
        if (value) {
            ultrasoundIcon.setImageResource((R.drawable.ic_ultrasound_on));
            ultrasoundLabel.setText(getString(R.string.ultrasound_on));
        } else {
            ultrasoundIcon.setImageResource((R.drawable.ic_ultrasound_off));
            ultrasoundLabel.setText(getString(R.string.ultrasound_off));
        }
    }
    /**
     * Shows the animation fragment with animation 0 when connected, or the device info fragment
     * when not. The paused flag is not checked here.
     */
    private void refreshBluetoothUi() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (bluetoothController.isConnected()) {
            ft.replace(R.id.control_fragment_container, createAlarmFragment(1, 0));
        } else {
            ft.replace(R.id.control_fragment_container, createAlarmFragment(0, 0));
        }
        ft.commit();
    }

    /**
     * Without location permission this returns early and commController keeps its previous value,
     * possibly null. The listener is added on every call, and onPause removes it.
     */
    private void connectCommController() {
        if(!checkLocationPermission()) {
            return;
        }

        if(commController == null) {
            commController = CommController.getInstance(this);
        }

        commController.addListener(this);
    }

    /**
     * Skips the start when the service reports itself running. Otherwise it starts the service one
     * second later through handler, which onCreate creates before calling this.
     */
    private void startPingService() {
        if(PingConnectionService.isRunning()) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent pingIntent = new Intent(ActivityHome.this, PingConnectionService.class);
                startService(pingIntent);
            }
        }, 1000);
    }

    @Override
    public void showStyle(ProgressView.ProgressStyle style) {
        showProgress();
    }

    @Override
    public void onScanTimeout() {
    }

    /**
     * A device already held by the application is removed from it before the presenter connects.
     */
    public void connectDevice(AutoAlarmBluetoothDevice device) {
        Log.d("ActivityHome", "###$# connectBluetooth: ");
        if (AutoAlarmApplication.containsDevice(device)) {
            AutoAlarmApplication.removeDevice(device);
        }

        bluetoothController.connectBluetooth(device);
    }

    @Override
    public void onFailure(ConnectionManager.ConnectionInfo connectionInfo) {
    }

    public void disconnectBluetooth() {
        bluetoothController.endConnection();
    }

    /**
     * Code 1 gives the animation fragment with animationCode as its extra, and code 2 gives the
     * map fragment. Code 0 or any other value gives the device info fragment, with no extras.
     */
    public Fragment createAlarmFragment(int fragmentCode, int animationCode) {
        Bundle extras = new Bundle();
        switch (fragmentCode) {
            case 1:
                extras.putInt("alarm_animation_code", animationCode);
                return Fragment.instantiate(this, AlarmAnimationFragment.class.getName(), extras);

            case 2:
                return Fragment.instantiate(this, MapFragment.class.getName(), extras);
            case 0:
            default:
                return Fragment.instantiate(this, DeviceInfoFragment.class.getName(), extras);
        }
    }

    @Override
    public void onMessageReceived(ConnectionStatus status) {
        Log.d("ActivityHome", "########## onReceiveMessage: ESCAPE SEQUENCE  2" + ByteUtils.bytesToString(status.getData()));
        for (int i = 0; i < status.getLength(); i++) {
            byte value = status.getData()[i];
            byte command = status.getData()[4];
            switch (i) {
                case 1:
                    if (value == (byte) 0x52) {
                        Log.d("ActivityHome", "OnReceiveMessage: " + value + " REQUEST");
                    } else if (value == (byte) 0x43) {
                        handleConfirm(status, command, status.getData()[5]);
                        Log.d("ActivityHome", "OnReceiveMessage: " + value + " CONFIRM");
                    } else if (value == (byte) 0x69) {
                        Log.d("ActivityHome", "OnReceiveMessage: " + value + " INDICATION");
                        handleIndication(status);
                    } else if (value == (byte) 0x72) {
                        Log.d("ActivityHome", "OnReceiveMessage: " + value + " RESPONSE");
                    } else {
                        Log.d("ActivityHome", "OnReceiveMessage: " + value + " ??????");
                    }
                    break;
            }
        }
    }

    @Override
    public void showError(String error) {
        refreshBluetoothUi();
        showStatus(error);
        Log.d("ActivityHome", "showError: HOME");
    }

    @Override
    public void onLocationUpdate(Location location) {
        currentLocation = location;
        if (location != null) {
            Log.d("LocationHelper", "onLocationUpdate: lat: " + location.getLatitude() + " / lng: " + location.getLongitude());
            savedLocation = new LastLocation(bluetoothDevice.getAddress(), currentLocation.getLatitude(), currentLocation.getLongitude(), System.currentTimeMillis());
            savedLocation.save();
        }

        // Set by openMapWithLocation when a stale location is refreshed first. Clearing it here
        // means ensureConnectionAndRefresh does not open the map a second time.
        if(openMapPending) {
            openMapPending = false;
            openMap();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("ActivityHome", "Update Location Before Open Map: onLoadingFinish");
                    dismissProgress();
                }
            });
        }
    }

    @Override
    public void showStatus(String status) {
        showToastAsync(status);
    }

    @Override
    public void onConnected(ConnectionManager.ConnectionInfo connectionInfo) {
        Log.d("ActivityHome", "onConnect");
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bluetoothController.isConnected()) {
                    settingsRequested = false;
                    bluetoothController.sendMessage(MessageEscaper.getPingFrame());
                }
            }
        }, 1000);



    }

    @Override
    public void onDisconnected(ConnectionManager.ConnectionInfo connectionInfo) {
        Log.d("LocationHelper", "onDisconnect CommController " + commController);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(commController != null) {
                    commController.setUpdatesEnabled(true);
                }
            }
        });

    }

    @Override
    public void onConnecting(ConnectionManager.ConnectionInfo connectionInfo) {

    }

    /**
     * Used when disconnected: the current settings are saved for the device address before the
     * settings screen opens.
     */
    public void openSettings() {
        Settings.saveAllSettings(this, bluetoothDevice.getAddress());
        startActivity(new Intent(this, ActivitySettings.class));
    }

    @Override
    public void onTabsReady() {
        super.onTabsReady();
        bluetoothController.initBluetooth();
        // Connects only when no link exists and the application does not already hold this device.
        if(!bluetoothController.isConnected()
                && !AutoAlarmApplication.containsDevice(bluetoothDevice)) {
            connectDevice(bluetoothDevice);
        }


        Log.d("ActivityHome", "onCreate: bt connected " + bluetoothController.isConnected());

        setupBasicToolbar();

        auxTwoText = findViewById(R.id.aux_two_text);
        auxTwoIcon = findViewById(R.id.aux_two_image);

        alarmButton.setOnTouchListener(this);
        alarmButton.setOnClickListener(this);
        auxTwoLayout.setOnClickListener(this);
        sirenLayout.setOnClickListener(this);
        panicLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        ultrasoundLayout.setOnClickListener(this);
        timerLayout.setOnClickListener(this);
        lastShotLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        armButton.setOnClickListener(this);
        activateSoundIcon.setOnClickListener(this);
        disarmButton.setOnClickListener(this);
        deactivateSoundIcon.setOnClickListener(this);

        updateUltrasoundUi(preferences.booleanPref("key_state_ultrasound").get(true));
        setSoundIcon(activateSoundIcon, preferences.booleanPref("key_state_activate_sound_alarm").get(true));
        setSoundIcon(deactivateSoundIcon, preferences.booleanPref("key_state_deactivate_sound_alarm").get(true));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_battery_bar);

        refreshBluetoothUi();
    }

    @Override
    public void onBluetoothEnabled() {
        if(!bluetoothController.isConnected()
                && !AutoAlarmApplication.containsDevice(bluetoothDevice)) {
            connectDevice(bluetoothDevice);
        }
    }

    @Override
    public void onConnected(AutoAlarmBluetoothDevice device) {
        refreshBluetoothUi();
        sendConfirmPacket();
    }

    @Override
    public void onLocationServicesConnected() {
        Log.d("ActivityHome", "onConnected");
    }

    @Override
    public void onLocationServicesUnavailable() {

    }

    @Override
    public void onBluetoothUnavailable() {

    }

    @Override
    public void hide() {
        dismissProgress();
    }

    @Override
    public void onMessage(ConnectionStatus status) {

    }

    @Override
    public void onClick(View view) {
        boolean isConnected = bluetoothController.isConnected();
        flashBackground(view);
        refreshAuxState();

        switch (view.getId()) {
            case R.id.alarm_button:
                if (isConnected) {
                    bluetoothController.sendMessage(packetHoldStart);
                    showAlarmFragment(1, 3);
                } else {
                    showDisconnectedFragment();
                }
                break;
            case R.id.aux_two_layout:
                // An inactive aux two shows a toast whether or not a device is connected. Only an
                // active aux two with no link shows the disconnected fragment.
                if (isConnected && auxTwoActive) {
                    bluetoothController.sendMessage(packetAuxSeven);
                } else if (!auxTwoActive) {
                    showToast(R.string.no_aux_two);
                } else {
                    showDisconnectedFragment();
                }
                break;
            case R.id.siren_layout:
                if (isConnected) {
                    sirenLayout.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
                    bluetoothController.sendMessage(packetAlarmSiren);
                    showAlarmFragment(1, 5);
                    // The siren view stays orange for 15 s and the panic view for 10 s. These
                    // delays are cosmetic and do not stop anything on the device.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sirenLayout.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.transparent));
                        }
                    }, 15000);
                } else {
                    showDisconnectedFragment();
                }
                break;
            case R.id.panic_layout:
                if (isConnected) {
                    panicLayout.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
                    bluetoothController.sendMessage(packetAuxSix);
                    showAlarmFragment(1, 11);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            panicLayout.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.transparent));
                        }
                    }, 10000);
                } else {
                    showDisconnectedFragment();
                }
                break;
            case R.id.location_layout:
                // Needs no link. The stored location for the current device address is used, and a
                // missing one only shows a toast.
                LastLocation lastLocation = LastLocation.getLastLocationByAddress(bluetoothDevice.getAddress());

                if(lastLocation != null) {
                    openMapWithLocation(lastLocation);
                } else {
                    showToastAsync(getString(R.string.no_locations));
                }

                break;
            case R.id.last_shot_layout:
                // The animation is shown only when connected, but the last-shot request is sent in
                // both cases.
                if (isConnected) {
                    showAlarmFragment(1, 9);
                }
                requestLastShot();
                break;
            case R.id.arm_alarm:
                if (isConnected) {
                    toggleAlarm("arm_alarm");
                } else {
                    showDisconnectedFragment();
                }
                break;
            // R.id.arm_button is the arm-sound icon view, while R.id.arm_alarm is the arm control
            // (see onCreate).
            case R.id.arm_button:
                if (isConnected) {
                    toggleSoundFlag(activateSoundIcon, "key_state_activate_sound_alarm");
                } else {
                    showDisconnectedFragment();
                }
                break;
            case R.id.disarm_alarm:
                if (isConnected) {
                    toggleAlarm("disarm_alarm");
                } else {
                    showDisconnectedFragment();
                }
                break;
            case R.id.disarm_button:
                if (isConnected) {
                    toggleSoundFlag(deactivateSoundIcon, "key_state_deactivate_sound_alarm");
                } else {
                    showDisconnectedFragment();
                }
                break;
            case R.id.ultrasound_layout:
                if (isConnected) {
                    showAlarmFragment(1, 9);
                    if (preferences.booleanPref("key_state_ultrasound").get(true)) {
                        preferences.booleanPref("key_state_ultrasound").put(false).save();
                        updateUltrasoundUi(false);
                    } else {
                        preferences.booleanPref("key_state_ultrasound").put(true).save();
                        updateUltrasoundUi(true);

                    }
                } else {
                    showDisconnectedFragment();
                }
                break;
            case R.id.timer_layout:
                if (isConnected) {
                    // A second tap cancels the Timer but leaves the 30 s stop posted, so it still
                    // runs later and clears the timer background.
                    if (countdownRunning) {
                        countdownRunning = false;
                        countdownTimer.cancel();
                    } else {
                        startCountdown();

                    }
                } else {
                    showDisconnectedFragment();
                }
                break;
            case R.id.help_layout:
                showHelpDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ostatus);
        ultrasoundIcon = findViewById(R.id.ultrasound_icon);
        ultrasoundLabel = findViewById(R.id.text_ultrasound);
        armButton = findViewById(R.id.arm_alarm);
        activateSoundIcon = findViewById(R.id.arm_button);
        disarmButton = findViewById(R.id.disarm_alarm);
        deactivateSoundIcon = findViewById(R.id.disarm_button);
        alarmButton = findViewById(R.id.alarm_button);
        auxTwoLayout = findViewById(R.id.aux_two_layout);
        sirenLayout = findViewById(R.id.siren_layout);
        panicLayout = findViewById(R.id.panic_layout);
        locationLayout = findViewById(R.id.location_layout);
        ultrasoundLayout = findViewById(R.id.ultrasound_layout);
        timerLayout = findViewById(R.id.timer_layout);
        lastShotLayout = findViewById(R.id.last_shot_layout);
        helpLayout = findViewById(R.id.help_layout);

        preferences = SettingsStore.getInstance(this);


        bluetoothController = new ConnectBluetoothPresenterImpl(this, this);
        bluetoothDevice = AutoAlarmBluetoothDevice.getCurrentActiveDevice(this);

        handler = new Handler();
        onTabsReady();

        // Reads the stored aux two value once at creation; auxTwoOn is set only when it equals the
        // open-door value.
        auxTwoValue = preferences.stringPref("key_aux_two").get(getString(R.string.read_aux_two));
        if (getString(R.string.aux_two_value_open_door).equals(auxTwoValue)) {
            auxTwoOn = true;
        }

        uiHandler = new Handler();

        startPingService();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ostatus, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.info_button:
                showInfoDialog();
                break;
            case android.R.id.home:
                if (bluetoothController.isConnected()) {
                    settingsRequested = true;
                    bluetoothController.sendMessage(MessageEscaper.getPingFrame());

                    Log.d("ActivityHome", "Settings sendMessage");
                } else {
                    Log.d("ActivityHome", "openSettings");
                    openSettings();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        Log.d("ActivityHome", "onPause");
        super.onPause();
        paused = true;
        CommService.getInstance().removeListener(this);
        if(commController != null) {
            commController.removeListener(this);
        }


    }

    @Override
    public void onResume() {
        updateAuxTwoIcon();
        Log.d("ActivityHome", "onResume");
        super.onResume();
        paused = false;
        refreshAuxState();
        connectCommController();
        CommService.getInstance().addListener(this);
    }

    @Override
    public void onStart() {
        Log.d("ActivityHome", "onStart");
        super.onStart();
        settingsRequested = false;
        bluetoothController.onActivityStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        bluetoothController.onActivityStop();
    }

    /**
     * Returning true consumes every touch on alarmButton, so touches on that view never reach
     * onClick. A press sends packetHoldStart at once and then once per second until ACTION_UP or
     * ACTION_CANCEL removes holdRunnable.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isConnected = bluetoothController.isConnected();

        if (v.getId() == R.id.alarm_button) {
            if (isConnected) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d("ActivityHome", "onTouch: ACTION_DOWN");
                    alarmButton.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
                    handler.postDelayed(holdRunnable, 0);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Log.d("ActivityHome", "onTouch: ACTION_UP");
                    alarmButton.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.transparent));
                    handler.removeCallbacks(holdRunnable);
                }
            } else {
                showDisconnectedFragment();
            }
        }
        return true;
    }

    @Override
    public void updateAlarmAnimation(int type) {
        if (bluetoothController.isConnected()) {
            showAlarmFragment(type, 0);
        } else {
            showAlarmFragment(0, 0);
        }
    }
}
