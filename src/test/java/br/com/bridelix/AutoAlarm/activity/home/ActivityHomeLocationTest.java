/*
 * Checks where the home screen records the car's position. Robolectric's location manager shadow
 * feeds GPS locations, the alarm module object answers through the bonding shadow, and the street
 * shadow supplies addresses. Setup stores the car, lets the launcher route to home after three
 * seconds, waits for the link and lets the handshake settle; teardown destroys home, stops the
 * link service and unplugs the module. Each test then feeds locations or clicks, and reads back
 * the location stored under the module's address, the lat and lng preferences, the activities
 * started and the fragment in the control container.
 */
package br.com.bridelix.AutoAlarm.activity.home;

import static br.com.bridelix.AutoAlarm.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;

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
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import app.comm.CommService;
import app.fragment.AlarmAnimationFragment;
import app.fragment.DeviceInfoFragment;
import app.fragment.MapFragment;
import app.location.CommController;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.ActivityLauncher;
import br.com.bridelix.AutoAlarm.activity.map.ActivityMap;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.model.LastLocation;
import br.com.bridelix.AutoAlarm.util.Streets;
import settings.SettingsStore;
import stubs.module.AlarmModule;

/** Where the car was left: home, opened from the launcher with a car stored, saves each fix for that car. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AlarmModule.Bonding.class, Streets.class})
public class ActivityHomeLocationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    // Shadow of the same manager home listens to; simulateLocation pushes a location to it, and
    // setLastKnownLocation sets what it reports as the latest one.
    private final ShadowLocationManager gps = shadowOf(locationManager);
    private AlarmModule module;
    // Kept so that teardown can drive the lifecycle; home is the activity this controller built.
    private ActivityController<ActivityHome> screen;
    private ActivityHome home;

    @Before
    public void openHomeWithTheCarStored() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Cleared here and in teardown so each test starts without a controller left by an earlier
        // one.
        CommController.instance = null;
        module = AlarmModule.plugIn();
        // Saved with the flag true. With a car stored, the launcher routes to home instead of the
        // connection screen.
        new AutoAlarmBluetoothDevice(AlarmModule.NAME, AlarmModule.ADDRESS, "Meu carro").save(true);
        Robolectric.buildActivity(ActivityLauncher.class).setup();
        // Three seconds of looper time let the launcher's delay run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(ActivityHome.class, next).setup();
        home = screen.get();
        // Waits until the link service reports a connection.
        await(CommService.getInstance()::isConnected);
        // The module answers the state request and the ping; home shows the state before the test goes on.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @After
    public void closeHome() throws Exception {
        // Destroys home first, then stops the link and unplugs the module, so the next setup finds
        // no connection left over.
        screen.pause().stop().destroy();
        CommService.getInstance().stop();
        module.unplug();
        CommController.instance = null;
    }

    @Test
    public void eachFixIsSavedForTheCarAndArmingOrTheLinksEndSavesTheLatestAgain() throws Exception {
        // An age of 0 stamps the location with the current time, so it counts as fresh.
        gps.simulateLocation(fix(-23.55, -46.63, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSaved(-23.55, -46.63);
        // The location is also written as strings to the lat and lng preferences; get(null) yields
        // null when a key is missing, which fails the match.
        assertEquals("-23.55", SettingsStore.getInstance(app).stringPref("lat").get(null));
        assertEquals("-46.63", SettingsStore.getInstance(app).stringPref("lng").get(null));

        // One fix was enough: updates stop, so the next fix is not saved.
        gps.simulateLocation(fix(-22.90, -43.17, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSaved(-23.55, -46.63);

        // Arming saves the last fix, which is fresh.
        home.findViewById(R.id.arm_alarm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSaved(-22.90, -43.17);

        // So does the link's end when the car goes away: home shows the car offline.
        gps.simulateLocation(fix(-22.91, -43.18, 0));
        module.unplug();
        // Compared with == because the stored value is expected to be the very double passed in.
        // Awaited because the save follows the disconnect, not the looper idle.
        await(() -> LastLocation.getLastLocationByAddress(AlarmModule.ADDRESS).getLatitude() == -22.91);
        await(() -> container() instanceof DeviceInfoFragment);
        assertSaved(-22.91, -43.18);
        assertFalse(CommService.getInstance().isConnected());
        // The offline container shows the car's name, the third constructor argument given in
        // setup.
        assertEquals("Meu carro", container().getView().<TextView>findViewById(R.id.device_paired).getText().toString());
    }

    @Test
    public void aStaleLastFixStartsUpdatesWhoseFixIsSaved() throws Exception {
        gps.simulateLocation(fix(-23.55, -46.63, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Ten minutes on, the phone's last fix is stale.
        for (String provider : locationManager.getAllProviders())
            gps.setLastKnownLocation(provider, fix(-22.90, -43.17, 10 * 60000));

        home.findViewById(R.id.arm_alarm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Arming with only a stale location leaves the stored place unchanged and starts updates;
        // the next simulated location is the one saved.
        assertSaved(-23.55, -46.63);
        gps.simulateLocation(fix(-25.43, -49.27, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSaved(-25.43, -49.27);
    }

    @Test
    public void locationButtonOpensTheMapAfterAFreshFixWhenTheStoredOneIsOld() throws Exception {
        home.findViewById(R.id.location_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing stored for the car, the button only shows the toast and starts nothing.
        assertEquals(app.getString(R.string.no_locations), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A stored place ten minutes old counts as old. The button waits for a new location, and
        // five looper seconds pass with no activity started.
        new LastLocation(AlarmModule.ADDRESS, -23.55, -46.63, System.currentTimeMillis() - 10 * 60000).save();
        home.findViewById(R.id.location_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The location that arrives is saved first, and only then does the map start.
        gps.simulateLocation(fix(-22.90, -43.17, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSaved(-22.90, -43.17);
        assertEquals(ActivityMap.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // That location is fresh: the map opens at once.
        home.findViewById(R.id.location_layout).performClick();
        assertEquals(ActivityMap.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationButtonOpensTheMapWithTheStoredPlaceWhenTheLinkEndsBeforeAFreshFix() throws Exception {
        // Here the link ends before any new location arrives. Once it is down, five looper seconds
        // are enough for the map to open with what is stored.
        new LastLocation(AlarmModule.ADDRESS, -23.55, -46.63, System.currentTimeMillis() - 10 * 60000).save();
        home.findViewById(R.id.location_layout).performClick();
        module.unplug();
        await(() -> !CommService.getInstance().isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ActivityMap.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingCarFromTheMapScreenEndsTheLinkAndReopensHome() throws Exception {
        // Saved with false, so it is stored but not active; it appears as the second row, position
        // 1, in the devices list.
        new AutoAlarmBluetoothDevice("Alarm", "00:11:22:33:44:02", "Carro 2").save(false);
        new LastLocation(AlarmModule.ADDRESS, -23.55, -46.63, System.currentTimeMillis()).save();
        home.findViewById(R.id.location_layout).performClick();
        // Robolectric only records started activities, so the map screen is built by hand from the
        // intent the location button started.
        ActivityMap map = Robolectric.buildActivity(ActivityMap.class, shadowOf(app).getNextStartedActivity()).setup().get();

        shadowOf(map).clickMenuItem(R.id.action_info_help);
        shadowOf(Looper.getMainLooper()).idle();
        // The devices dialog is found by the text of its string resource, used as the fragment
        // tag.
        View list = map.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.dialog_devices)).getView();
        RecyclerView cars = list.findViewById(R.id.settings_recycler_view);
        // Choosing the second car and confirming makes it active; the asserts below check the map
        // finishes, the link ends and home is started again.
        cars.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_layout).performClick();
        list.findViewById(R.id.connect_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(map.isFinishing());
        assertFalse(CommService.getInstance().isConnected());
        assertEquals("00:11:22:33:44:02", AutoAlarmBluetoothDevice.getCurrentActiveDevice(app).getAddress());
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), reopened.getComponent().getClassName());
        // The bitwise test checks this flag alone, whatever other flags the intent carries.
        assertTrue((reopened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void mapInTheControlContainerShowsTheCarAndOpensTheMapScreen() throws Exception {
        new LastLocation(AlarmModule.ADDRESS, -23.55, -46.63, System.currentTimeMillis()).save();
        // Registers the address the street shadow returns for these coordinates; it is read back
        // from the park location label.
        Streets.place("Avenida Paulista, 1000", -23.55, -46.63);

        // Animation code 2, called with a fresh location stored just above, puts the map fragment
        // in the control container.
        home.updateAlarmAnimation(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container() instanceof MapFragment);
        assertEquals("Avenida Paulista, 1000", home.<TextView>findViewById(R.id.park_location).getText().toString());
        MapView map = home.findViewById(R.id.map_view);
        // Camera target compared within 1e-9, so the map must centre on the stored place itself.
        assertEquals(-23.55, map.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals(-46.63, map.getMap().getCameraPosition().target.longitude, 1e-9);

        map.performClick();
        assertEquals(ActivityMap.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.park_location).performClick();
        assertEquals(ActivityMap.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The close button swaps the map back for the animation fragment.
        home.findViewById(R.id.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container() instanceof AlarmAnimationFragment);
    }

    private Fragment container() {
        // Whatever fragment currently fills the control container, or null if none does.
        return home.getSupportFragmentManager().findFragmentById(R.id.control_fragment_container);
    }

    private void assertSaved(double latitude, double longitude) {
        // Reads the place stored for the module's address and compares it within 1e-9, so it must
        // be the very values fed in.
        LastLocation saved = LastLocation.getLastLocationByAddress(AlarmModule.ADDRESS);
        assertEquals(latitude, saved.getLatitude(), 1e-9);
        assertEquals(longitude, saved.getLongitude(), 1e-9);
    }

    /** A GPS fix taken ageMillis ago. */
    public static Location fix(double latitude, double longitude, long ageMillis) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Backdating the time by ageMillis is what makes a location stale: 10 * 60000 gives one
        // ten minutes old, and 0 gives one taken now.
        location.setTime(System.currentTimeMillis() - ageMillis);
        return location;
    }
}
