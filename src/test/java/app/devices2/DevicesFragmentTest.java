/*
 * Tests the devices tab of the settings screen against the stubbed AlarmModule, with the Bluetooth
 * and location permissions granted up front. open stores two cars and opens settings the way home
 * does; show selects tab 1 and finds the DevicesFragment's list. The tests then check the rows,
 * the screens each row opens, and what deleting cars does to the link and the screen. Teardown
 * ends the activity, then stops CommService and unplugs the module.
 */
package app.devices2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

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
import br.com.bridelix.AutoAlarm.MainLooper;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.compatibility.ActivityCompatibility;
import br.com.bridelix.AutoAlarm.activity.connection.ActivityConnection;
import br.com.bridelix.AutoAlarm.activity.faq.ActivityFaq;
import br.com.bridelix.AutoAlarm.activity.pair.ActivityPair;
import br.com.bridelix.AutoAlarm.activity.positronNews.ActivityPositronNews;
import br.com.bridelix.AutoAlarm.activity.sac.ActivitySac;
import br.com.bridelix.AutoAlarm.activity.settings.ActivitySettings;
import br.com.bridelix.AutoAlarm.activity.settings.ActivitySettingsTest;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import stubs.module.AlarmModule;

/** Job 2: the devices tab of the settings screen as home's settings entry opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmModule.Bonding.class, qualifiers = "h1200dp")
public class DevicesFragmentTest {

    /**
     * An address other than the module's, so this car is stored but never reachable.
     */
    static final String OTHER = "00:11:22:33:44:02";
    private final Application app = RuntimeEnvironment.getApplication();
    private AlarmModule module;
    private ActivityController<ActivitySettings> controller;
    private ActivitySettings screen;
    private RecyclerView rows;

    @Before
    public void plugIn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        module = AlarmModule.plugIn();
    }

    /** Two cars stored, the module's one active; the settings screen opened from home, on its devices tab. */
    private void open() throws Exception {
        // Saved as the active car, so opening settings links to the plugged-in module.
        new AutoAlarmBluetoothDevice(AlarmModule.NAME, AlarmModule.ADDRESS, "Meu carro").save(true);
        // Saved inactive; it becomes the active car once the first one is deleted.
        new AutoAlarmBluetoothDevice("Alarm", OTHER, "Carro 2").save(false);
        show(ActivitySettingsTest.openFromHome(app));
    }

    private void show(ActivityController<ActivitySettings> opened) {
        controller = opened;
        screen = controller.get();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        // Lets the tab switch attach the devices fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        rows = ((DevicesFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DevicesFragment).findFirst().get()).recyclerView;
    }

    @After
    public void close() throws Exception {
        // The activity is torn down before the link stops, so its screens don't react to that
        // disconnect.
        controller.pause().stop().destroy();
        CommService.getInstance().stop();
        module.unplug();
    }

    @Test
    public void withNoCarStoredTheTabIsEmpty() {
        // Opened directly with no car stored: the tab shows no rows at all, not even the five
        // fixed ones listed when cars exist.
        show(Robolectric.buildActivity(ActivitySettings.class, new Intent(app, ActivitySettings.class)).setup());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void listsTheStoredRowsAndCarsAndOpensEachLink() throws Exception {
        open();
        String[] titles = {app.getString(R.string.about_app), app.getString(R.string.Settings__sms),
                app.getString(R.string.Settings_email), app.getString(R.string.Settings_name),
                app.getString(R.string.Settings_buy), "Meu carro", "Carro 2"};
        // Five fixed rows, then one row per stored car in the order they were saved.
        assertEquals(titles.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], text(i, R.id.text1));
        assertEquals("2.0.13", text(0, R.id.text2));
        // Row 5 is the active, connected car.
        assertEquals(app.getString(R.string.status_paired), text(5, R.id.text2));

        Class<?>[] links = {ActivityPositronNews.class, ActivitySac.class, ActivityFaq.class, ActivityCompatibility.class};
        for (int i = 0; i < links.length; i++) {
            // Rows 1 to 4 each start their own screen; getNextStartedActivity takes each intent
            // off the queue, so every check sees only its own click.
            rows.findViewHolderForAdapterPosition(i + 1).itemView.performClick();
            assertEquals(links[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        screen.findViewById(R.id.pair_button).performClick();
        assertEquals(ActivityPair.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingCarsEndsTheLinkAndMovesToTheNextThenToTheConnectionScreen() throws Exception {
        open();
        assertTrue(CommService.getInstance().isConnected());
        // Deletes the active car at row 5.
        delete(5);
        assertEquals(1, AutoAlarmBluetoothDevice.count());
        // The remaining car becomes the current active one and is stored as active.
        assertEquals(OTHER, AutoAlarmBluetoothDevice.getCurrentActiveDevice(app).getAddress());
        assertTrue(AutoAlarmBluetoothDevice.getDeviceByAddress(OTHER).isActive());
        // The link to the deleted car's module is ended, asynchronously, hence the wait.
        MainLooper.await(() -> !CommService.getInstance().isConnected());
        assertEquals(app.getString(R.string.global_car_delete_success), ShadowToast.getTextOfLatestToast());
        // The confirmation dialog is gone once the deletion has run.
        assertEquals(null, dialog());
        // The app ended that link itself: the screen stays, nothing opens over it.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        // The last row is now the only car left.
        delete(rows.getAdapter().getItemCount() - 1);
        assertEquals(0, AutoAlarmBluetoothDevice.count());
        assertEquals(app.getString(R.string.global_car_deleted), ShadowToast.getTextOfLatestToast());
        // With no car left, the connection screen opens over settings.
        assertEquals(ActivityConnection.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The connection screen covers settings; back from it, both tabs lay out their rows again.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Every adapter row has a laid-out child view; the tall h1200dp screen lets all of them
        // fit at once.
        assertEquals(rows.getAdapter().getItemCount(), rows.getChildCount());
    }

    private void delete(int row) {
        // The row's edit icon opens the confirmation dialog; idling lets it show before it is
        // looked up.
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.edit_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's connect_button confirms the deletion; the second idle lets it finish.
        dialog().getDialog().findViewById(R.id.connect_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment dialog() {
        // Null once the dialog has been dismissed.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.confirmation_dialog));
    }

    private String text(int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
