/*
 * Drives the launcher and the connection screen through Robolectric shadows of the application,
 * the main looper and the default Bluetooth adapter. The first test follows the launcher's delayed
 * hand-off with no car stored. It then checks that pairing is refused with a toast until the
 * adapter is on, that the switch requests enabling or turns the adapter off, and that the other
 * button opens the fake home. The second test denies the connect permission and then lowers the
 * reported SDK level, to check how the switch behaves on each platform version.
 */
package br.com.bridelix.AutoAlarm.activity.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.ActivityLauncher;
import br.com.bridelix.AutoAlarm.activity.homeFake.ActivityHomeFake;
import br.com.bridelix.AutoAlarm.activity.pair.ActivityPair;

/** Job 1: with no car stored the launcher's splash leads to the connection screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityConnectionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();

    @Before
    public void grant() {
        // Runs before each test; the second test then revokes only the connect permission again.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void noCarStoredLeadsToTheConnectionScreenWhoseSwitchDrivesBluetooth() {
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        // Nothing has started during setup. The launcher waits on the looper, so its next activity
        // only appears once the three seconds below pass.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityConnection.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        ActivityConnection screen = Robolectric.buildActivity(ActivityConnection.class, next).setup().get();
        assertEquals(app.getString(R.string.asc_header_title_connection),
                ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        Switch bluetooth = screen.findViewById(R.id.switch_bluetooth_status);
        assertFalse(bluetooth.isChecked());

        // Pairing waits for Bluetooth.
        screen.findViewById(R.id.bt_pair).performClick();
        // Runs whatever the click queued on the main looper before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.activate_bluetooth), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The switch asks the system to turn Bluetooth on; the user agrees.
        bluetooth.performClick();
        // With the adapter off, the switch does not change the adapter itself; it starts the
        // system's enable request for a result. The test then plays the user's consent by turning
        // the shadow adapter on.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        shadowOf(bt).setEnabled(true);
        screen.findViewById(R.id.bt_pair).performClick();
        assertEquals(ActivityPair.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A new instance of the screen reads the adapter's state at setup, so its switch comes up
        // checked now that the adapter is on.
        assertTrue(Robolectric.buildActivity(ActivityConnection.class).setup().get()
                .<Switch>findViewById(R.id.switch_bluetooth_status).isChecked());

        // The second click on the original switch unchecks it, and this time the adapter is turned
        // off directly, with no request activity.
        bluetooth.performClick();
        assertFalse(bt.isEnabled());

        screen.findViewById(R.id.home_fake_button).performClick();
        assertEquals(ActivityHomeFake.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without the connect permission the switch leaves Bluetooth as it is; before Android 12 there is no such permission to wait for. */
    @Test
    public void switchWithoutTheConnectPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(bt).setEnabled(true);
        // The adapter was enabled before setup, so this switch starts checked.
        Switch bluetooth = Robolectric.buildActivity(ActivityConnection.class).setup().get().findViewById(R.id.switch_bluetooth_status);
        bluetooth.performClick();
        // With the connect permission denied, the click leaves the adapter on, and the switch
        // still reads checked although a click would flip it.
        assertTrue(bt.isEnabled());
        assertTrue(bluetooth.isChecked());

        shadowOf(bt).setEnabled(false);
        // SDK_INT is a static field, so the real value is kept here and put back in finally even
        // when the assertion fails, keeping later code on the configured level.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            ActivityConnection screen = Robolectric.buildActivity(ActivityConnection.class).setup().get();
            screen.findViewById(R.id.switch_bluetooth_status).performClick();
            // At the R level (Android 11) the denied permission does not hold the switch back:
            // with the adapter off, it asks the system to enable Bluetooth.
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
