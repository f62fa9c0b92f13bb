/*
 * Runs the pairing screen against AlarmModule, which is plugged in before the screen is set up,
 * with a shadow class handling bonding. The scan test feeds the screen a nameless device, waits
 * for the list to fill, then taps the module's row, which must bond, connect through the
 * CommService singleton and show the label dialog. Saving from that dialog stores the car as
 * active and starts home. Teardown closes the activity, stops the shared connection and unplugs
 * the module, so no connection carries into the next test.
 */
package br.com.bridelix.AutoAlarm.activity.pair;

import static br.com.bridelix.AutoAlarm.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.comm.CommService;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import stubs.module.AlarmModule;

/** Job 2: the pairing screen finds the module, bonds and connects to it and stores it as the car. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmModule.Bonding.class)
public class ActivityPairTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AlarmModule module;
    private ActivityController<ActivityPair> controller;
    private ActivityPair screen;

    @Before
    public void open() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Plugged in before the screen is set up, so the module is present from the screen's first
        // moment.
        module = AlarmModule.plugIn();
        controller = Robolectric.buildActivity(ActivityPair.class, new Intent(app, ActivityPair.class)).setup();
        screen = controller.get();
    }

    @After
    public void close() throws Exception {
        // The activity is closed first, then the process-wide CommService is stopped, and only
        // then is the module unplugged.
        controller.pause().stop().destroy();
        CommService.getInstance().stop();
        module.unplug();
    }

    @Test
    public void scanListsTheModuleAndPairingStoresItAsTheActiveCar() throws Exception {
        RecyclerView list = screen.findViewById(R.id.device_list);
        // A nameless device is left out.
        BluetoothDevice nameless = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The nameless device is handed to every LE scan callback the screen registered, so it has
        // every chance to be listed.
        for (BluetoothAdapter.LeScanCallback cb : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())
            cb.onLeScan(nameless, -70, new byte[0]);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The extra 500 ms of looper time lets any late row appear, so the count of 1 shows only
        // the module was added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(AlarmModule.NAME, ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());

        row.itemView.performClick();
        // Tapping the row must both show the label dialog and connect; waiting on both together
        // avoids asserting midway.
        await(() -> label() != null && CommService.getInstance().isConnected());
        // The shadowed bonding leaves the module's device bonded.
        assertEquals(BluetoothDevice.BOND_BONDED, module.device.getBondState());

        DialogFragment dialog = label();
        // Saving with the name still empty is refused: a toast, and no device stored.
        dialog.getDialog().findViewById(R.id.save_button).performClick();
        assertEquals(app.getString(R.string.invalid_device_name), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AutoAlarmBluetoothDevice.count());

        ((EditText) dialog.getDialog().findViewById(R.id.input_edit)).setText("Meu carro");
        // With a name, saving stores the module's address as the active car and starts the home
        // screen.
        dialog.getDialog().findViewById(R.id.save_button).performClick();
        AutoAlarmBluetoothDevice car = AutoAlarmBluetoothDevice.getCurrentActiveDevice(app);
        assertEquals("Meu carro", car.getLabel());
        assertEquals(AlarmModule.ADDRESS, car.getAddress());
        assertTrue(car.isActive());
        assertEquals(ActivityHome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void websiteLinkOpensTheSite() {
        // The tutorial link starts an ACTION_VIEW intent whose data is the website string
        // resource.
        screen.findViewById(R.id.tutorial_web_page).performClick();
        Intent site = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(app.getString(R.string.auto_alarm_website), site.getDataString());
    }

    /**
     * Finds the label dialog by its tag; returns null until the screen has shown it.
     */
    private DialogFragment label() {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.autoalarm_device));
    }
}
