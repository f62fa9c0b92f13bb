/*
 * Drives the real link end to end against the stubbed AlarmModule, which stands in for Bluetooth
 * bonding. Setup connects the presenter to the module and waits for the view to report it. Each
 * test then checks one thing: escaping and unescaping, the scan timeout, parsing a query reply
 * into settings rows, or ConnectionManager's retry rules. Teardown stops the presenter and
 * CommService before unplugging the module.
 */
package app.comm;

import static br.com.bridelix.AutoAlarm.MainLooper.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.comm2.CommListener;
import app.comm2.ConnectionManager;
import app.comm2.ConnectionStatus;
import app.ui2.ProgressView;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenterImpl;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothView;
import br.com.bridelix.AutoAlarm.bluetooth.MessageEscaper;
import br.com.bridelix.AutoAlarm.model.Settings;
import stubs.module.AlarmModule;

/** The link as the screens use it: presenter, CommService, ConnectionManager, BluetoothTransport, module. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmModule.Bonding.class)
public class CommServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Frames as CommService listeners get them, still escaped, while shown holds what the
     * presenter hands its view. Comparing the two shows where unescaping happens.
     */
    private final List<ConnectionStatus> heard = new CopyOnWriteArrayList<>();
    private final List<ConnectionStatus> shown = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so the await loop sees a write from whatever thread the view callback runs on.
     */
    private volatile AutoAlarmBluetoothDevice connected;
    private int timeouts;
    private AlarmModule module;
    private ConnectBluetoothPresenterImpl presenter;

    private final CommService.CommListener listener = new CommService.CommListener() {
        public void onMessage(ConnectionStatus status) { heard.add(status); }
        public void onConnected(ConnectionManager.ConnectionInfo info) {}
        public void onConnecting(ConnectionManager.ConnectionInfo info) {}
        public void onDisconnected(ConnectionManager.ConnectionInfo info) {}
        public void onFailure(ConnectionManager.ConnectionInfo info) {}
    };

    private final ConnectBluetoothView view = new ConnectBluetoothView() {
        public void onMessageReceived(ConnectionStatus status) { shown.add(status); }
        public void onConnected(AutoAlarmBluetoothDevice device) { connected = device; }
        public void onScanTimeout() { timeouts++; }
        public void showError(String message) {}
        public void showStatus(String message) {}
        public void onBluetoothEnabled() {}
        public void onBluetoothUnavailable() {}
        public void showStyle(ProgressView.ProgressStyle style) {}
        public void hide() {}
    };

    @Before
    public void pairAndConnect() throws Exception {
        module = AlarmModule.plugIn();
        CommService.getInstance().addListener(listener);
        presenter = new ConnectBluetoothPresenterImpl(app, view);
        presenter.onActivityStart();
        presenter.initBluetooth();
        presenter.connectBluetooth(new AutoAlarmBluetoothDevice(AlarmModule.NAME, AlarmModule.ADDRESS, null));
        // Blocks until the view reports the connection; the assertion then checks the shared
        // service agrees.
        await(() -> connected != null);
        assertTrue(CommService.getInstance().isConnected());
    }

    @After
    public void disconnect() throws Exception {
        // The presenter stops before the listener is removed and the service stopped, so it
        // doesn't act on the disconnect that stop causes.
        presenter.onActivityStop();
        CommService.getInstance().removeListener(listener);
        CommService.getInstance().stop();
        module.unplug();
    }

    @Test
    public void framesGoOutEscapedAndRepliesComeBackToTheListeners() throws Exception {
        // Sets all flags of settings byte 8 to 0xBB, a marker byte inside the frame.
        presenter.sendMessage(new byte[]{(byte) 0xDD, 'R', 0, 0, 0x30, 0, 0, 0, -1, 0, 0, 0, (byte) 0xBB, 0, 0, (byte) 0xBB});
        await(() -> module.settings[8] == (byte) 0xBB);
        // The 16-byte frame arrives as 17 bytes: the inner 0xBB goes out as the pair 0xCC, 0x83,
        // while the closing 0xBB stays single.
        assertArrayEquals(new byte[]{(byte) 0xDD, 'R', 0, 0, 0x30, 0, 0, 0, -1, 0, 0, 0, (byte) 0xCC, (byte) 0x83, 0, 0, (byte) 0xBB},
                module.lastReceived);
        // Waits for the reply to the write so it can't land among the query's replies below.
        await(() -> !shown.isEmpty());

        // Cleared so index 0 below is the query's reply.
        heard.clear();
        shown.clear();
        presenter.sendMessage(MessageEscaper.getQueryFrame());
        await(() -> !shown.isEmpty());
        byte[] reply = {(byte) 0xDD, 'C', 0, 0, 0x3A, 1, 0, 2, (byte) 0xBB, 1, 1, 2, (byte) 0xBB};
        // CommService listeners get the reply still escaped, 14 bytes with the inner 0xBB as 0xCC,
        // 0x83.
        assertArrayEquals(new byte[]{(byte) 0xDD, 'C', 0, 0, 0x3A, 1, 0, 2, (byte) 0xCC, (byte) 0x83, 1, 1, 2, (byte) 0xBB},
                heard.get(0).getData());
        // The presenter's view gets the same reply unescaped, 13 bytes, matching reply.
        assertArrayEquals(reply, shown.get(0).getData());
    }

    @Test
    public void aScanForAnotherCarSoonAfterTheFoundOneRunsItsOwnTenSeconds() {
        // The module was found at once above; a second later a stored car out of range is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BluetoothDevice far = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(far).setBondState(BluetoothDevice.BOND_BONDED);
        presenter.connectBluetooth(new AutoAlarmBluetoothDevice(AlarmModule.NAME, far.getAddress(), null));

        // At 9.5 s after the new connect, 10.5 s after the first scan, no timeout has fired and
        // the LE scan is still registered. The ten seconds count from the new request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500));
        assertEquals(0, timeouts);
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        // Another 0.6 s takes it past ten seconds from the new connect, and exactly one timeout is
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, timeouts);
    }

    @Test
    public void queryReplyBecomesTheSettingsRows() throws Exception {
        presenter.sendMessage(MessageEscaper.getQueryFrame());
        await(() -> !shown.isEmpty());

        // Parses the unescaped query reply into Settings rows stored for the module's address.
        Settings.getAllSettings(app, AlarmModule.ADDRESS, shown.get(0), false);

        List<Integer> ids = new ArrayList<>();
        for (Settings s : Settings.getSettings(Settings.SETTINGS_ALARM, AlarmModule.ADDRESS))
            ids.add(s.getSettingId());
        // Only these ids land in the alarm category, in this order.
        assertEquals(List.of(2, 3, 4, 6, 8, 10), ids);
        assertTrue(Settings.getSettingById(2).isState());
        assertEquals(app.getString(R.string.level_3_text), Settings.getSettingById(10).getStatus());
    }

    /** Reconnecting: a retry cap ends the attempts while the car stays out of reach, and turning it off once a retry has connected reports no loss. */
    @Test
    public void retriesEndAtTheirCapAndTurningThemOffKeepsTheLinkARetryMade() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        CommListener link = new CommListener() {
            public void onConnected(ConnectionManager.ConnectionInfo info) { events.add("connected"); }
            public void onDisconnected(ConnectionManager.ConnectionInfo info) { events.add("disconnected"); }
            public void onConnectFailed(ConnectionManager.ConnectionInfo info, ConnectionManager.CommError error) { events.add(error.name()); }
            public void onDataReceived(ConnectionStatus data) {}
        };
        // No USB device is attached, so every open fails.
        manager(link, 2).connect(ConnectionManager.ConnectionInfo.USB_HOST);
        // With a cap of 2, the failing opens end in a CONNECTION_TIME_OUT error rather than
        // further tries.
        await(() -> events.contains("CONNECTION_TIME_OUT"));

        events.clear();
        ConnectionManager retrying = manager(link, -1);
        retrying.connect(ConnectionManager.ConnectionInfo.DUMMY);
        await(() -> events.contains("connected"));
        retrying.disconnect();
        // Disconnecting with reconnecting on and a cap of -1 gives a disconnected event and then a
        // fresh connected one, three events in all.
        await(() -> events.size() == 3);
        // Turning reconnecting off after the retry has connected leaves that link up and adds no
        // event, as the next two assertions check.
        retrying.setEnabled(false);
        assertTrue(retrying.isConnected());
        assertEquals(List.of("connected", "disconnected", "connected"), events);
        // Ends the dummy link so it doesn't outlive the test.
        retrying.disconnect();
    }

    private ConnectionManager manager(CommListener link, int maxRetries) {
        ConnectionManager manager = new ConnectionManager(app, link);
        manager.setEnabled(true);
        manager.setMaxRetries(maxRetries);
        // A 10 ms delay between attempts keeps the retries quick enough to await.
        manager.setReconnectDelay(10);
        return manager;
    }
}
