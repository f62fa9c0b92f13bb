/*
 * Reaches the remote-control recording screen the way a user does: with AlarmModule plugged in and
 * connected through the CommService singleton, the advanced settings screen is opened and its
 * remote row clicked. The intent that click starts builds the recording screen. The test waits for
 * the module to receive a frame with 0x1B at index 4, checks the list is empty, taps send, and
 * checks the new row's name and its id, which must be a time in seconds taken during the test.
 * Teardown closes both screens, stops the shared connection and unplugs the module.
 */
package br.com.bridelix.AutoAlarm.activity.remoteControlRecord;

import static br.com.bridelix.AutoAlarm.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.comm.CommService;
import app.comm2.ConnectionManager;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.advancedSettings.ActivityAdvancedSettings;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import stubs.module.AlarmModule;

/** Remote-control recording, opened from the advanced settings' remote row, with the module stand-in connected. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmModule.Bonding.class)
public class ActivityRemoteControlRecordTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AlarmModule module;
    private ActivityController<ActivityAdvancedSettings> advanced;
    private ActivityController<ActivityRemoteControlRecord> controller;

    @After
    public void close() throws Exception {
        // Both controllers are closed here because the test only paused and stopped the advanced
        // screen; stopping CommService keeps the connection from reaching the next test.
        controller.pause().stop().destroy();
        advanced.destroy();
        CommService.getInstance().stop();
        module.unplug();
    }

    @Test
    public void listsTheRecordedRemotesAndTheSendButtonRecordsANewOne() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        module = AlarmModule.plugIn();
        // The car is stored as active with the module's address before connecting.
        new AutoAlarmBluetoothDevice(AlarmModule.NAME, AlarmModule.ADDRESS, "Meu carro").save(true);
        CommService.getInstance().selectDevice(module.device);
        CommService.getInstance().connect(ConnectionManager.ConnectionInfo.BLUETOOTH);
        // The connection is up before any screen is built, so both screens start connected.
        await(() -> CommService.getInstance().isConnected());

        advanced = Robolectric.buildActivity(ActivityAdvancedSettings.class, new Intent(app, ActivityAdvancedSettings.class)).setup();
        // Gives the advanced screen 100 ms of looper time to finish posted setup before its row is
        // clicked.
        idle(100);
        advanced.get().findViewById(R.id.remoteLayout).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The advanced screen is paused and stopped while the recording screen covers it.
        advanced.pause().stop();
        assertEquals(ActivityRemoteControlRecord.class.getName(), opened.getComponent().getClassName());
        controller = Robolectric.buildActivity(ActivityRemoteControlRecord.class, opened).setup();
        ActivityRemoteControlRecord screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.keyfobRecyclerView);

        // The module has none recorded yet: the 0x1B reply's four slots are empty.
        await(() -> module.lastReceived != null && module.lastReceived[4] == 0x1B);
        // 500 ms more so the module's reply is handled before the list is counted.
        idle(500);
        assertEquals(0, list.getAdapter().getItemCount());

        // In seconds, to compare with the id the new row shows; taken before the tap so the window
        // covers the recording.
        long before = System.currentTimeMillis() / 1000;
        screen.findViewById(R.id.sendButton).performClick();
        // The reader thread fills the list, then posts the adapter's notify: wait for the row itself.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(app.getString(R.string.key_fob), ((TextView) row.itemView.findViewById(R.id.name_view)).getText());
        // substring(3) drops a three-character prefix, and the rest must parse as a long: with a
        // prefix followed by 1234, the result is 1234. That value must fall between the seconds
        // taken before the tap and now.
        long recorded = Long.parseLong(((TextView) row.itemView.findViewById(R.id.id_view)).getText().toString().substring(3));
        assertTrue(recorded >= before && recorded <= System.currentTimeMillis() / 1000);
    }

    /**
     * Advances the main looper's clock by the given milliseconds, running every task due within
     * it.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
