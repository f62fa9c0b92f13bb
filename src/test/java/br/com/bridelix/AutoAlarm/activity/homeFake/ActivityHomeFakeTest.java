/*
 * Drives the demo home screen under Robolectric, reaching it the way a user does: the connection
 * screen's demo button is clicked, and the intent it starts builds the demo activity. Each test
 * clicks views through a helper that drains the main looper. It then checks the animation fragment
 * shown, the flags written to the shared settings store, the location saved under "fake_app" and
 * the map screen that opens. Phone positions come from a shadowed last-known GPS fix, and
 * addresses from coordinates registered with Streets.place.
 */
package br.com.bridelix.AutoAlarm.activity.homeFake;

import static br.com.bridelix.AutoAlarm.activity.home.ActivityHomeLocationTest.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import app.fragment.AlarmAnimationFragment;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.connection.ActivityConnection;
import br.com.bridelix.AutoAlarm.model.LastLocation;
import br.com.bridelix.AutoAlarm.util.Streets;
import settings.SettingsStore;

/** The demo mode, opened from the connection screen's demo button: no car, the phone's own location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Streets.class)
public class ActivityHomeFakeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system location manager; a test sets the last known GPS fix here before the
     * demo saves or shows the phone's position.
     */
    private final ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    /**
     * The store the demo writes its door and sound flags to. Reads below pass the opposite of the
     * expected value as the default, so a pass proves the flag was written rather than defaulted.
     */
    private final SettingsStore store = SettingsStore.getInstance(app);
    private ActivityHomeFake demo;

    @Before
    public void openTheDemo() {
        // Bluetooth and fine location are granted before any screen is built, so setup runs with
        // the permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The connection screen is set up only to click its demo button; the intent it starts is
        // captured next and used to build the demo.
        ActivityConnection connection = Robolectric.buildActivity(ActivityConnection.class).setup().get();
        connection.findViewById(R.id.home_fake_button).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        demo = Robolectric.buildActivity(ActivityHomeFake.class, next).setup().get();
        // Drains work the demo posted during setup so the first click meets a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unlockSavesTheDemoLocationAndEachOptionPlaysItsAnimation() {
        // With no location saved yet, the map option only shows a toast and starts no activity.
        click(R.id.option_five);
        assertEquals(app.getString(R.string.no_locations_fake), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The fix is set before unlock, and the assertions below expect unlock to save exactly
        // these coordinates under "fake_app".
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(-23.5614, -46.6559, 0));
        click(R.id.icon_fake_unlock);
        assertPlaying(1);
        assertFalse(store.booleanPref("key_state_door").get(true));
        LastLocation saved = LastLocation.getLastLocationByAddress("fake_app");
        assertEquals(-23.5614, saved.getLatitude(), 1e-9);
        assertEquals(-46.6559, saved.getLongitude(), 1e-9);

        click(R.id.icon_fake_lock);
        assertPlaying(2);
        assertTrue(store.booleanPref("key_state_door").get(false));
        // The animation codes are not the option numbers: option one plays 3, three plays 5, six
        // plays 9 and four plays 11, each read from the fragment's arguments.
        click(R.id.option_one);
        assertPlaying(3);
        click(R.id.option_three_fake);
        assertPlaying(5);
        click(R.id.option_six);
        assertPlaying(9);
        click(R.id.option_four);
        assertPlaying(11);

        click(R.id.icon_fake_activate_sound);
        assertFalse(store.booleanPref("key_state_activate_sound_alarm").get(true));
        // The deactivate icon toggles its flag: the first click leaves it false, the second sets
        // it true.
        click(R.id.icon_fake_deactivate_sound);
        assertFalse(store.booleanPref("key_state_deactivate_sound_alarm").get(true));
        click(R.id.icon_fake_deactivate_sound);
        assertTrue(store.booleanPref("key_state_deactivate_sound_alarm").get(false));

        // Now that a location is saved, the same option opens the demo map instead of the toast.
        click(R.id.option_five);
        assertEquals(ActivityMapFake.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapOptionShowsTheSaveTimeAndWhereThePhoneIsNow() {
        // Saved 30 minutes back: 30 * 60000 is 1,800,000 ms, which the map must show through the
        // plural string formatted with 30.
        new LastLocation("fake_app", -23.5614, -46.6559, System.currentTimeMillis() - 30 * 60000).save();
        Streets.place("Avenida Paulista, 1578", -23.5614, -46.6559);
        Streets.place("Praça da Sé", -23.5503, -46.6339);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(-23.5503, -46.6339, 0));
        click(R.id.option_five);

        ActivityMapFake map = Robolectric.buildActivity(ActivityMapFake.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The saved time, and the address of where the phone is now (the fix came after the saved place's).
        assertEquals(app.getString(R.string.replace_ag_time_ag_plur_fake, 30L),
                map.<TextView>findViewById(R.id.et_time_ago_map_fake).getText().toString());
        assertEquals("Praça da Sé", map.<TextView>findViewById(R.id.et_address_map_fake).getText().toString());
        // The camera centres on the phone's current fix, not on the saved coordinates.
        CameraPosition camera = map.<MapView>findViewById(R.id.mapView).getMap().getCameraPosition();
        assertEquals(-23.5503, camera.target.latitude, 1e-9);
        assertEquals(-46.6339, camera.target.longitude, 1e-9);
    }

    @Test
    public void mapOptionCountsHoursPastADay() {
        // 30 * 3600000L is 108,000,000 ms, or 30 hours; the expected text is the singular string
        // formatted with 30, so past a day the count stays in hours.
        new LastLocation("fake_app", -23.5614, -46.6559, System.currentTimeMillis() - 30 * 3600000L).save();
        click(R.id.option_five);
        ActivityMapFake map = Robolectric.buildActivity(ActivityMapFake.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.replace_ag_time_ag_sing_fake, 30L),
                map.<TextView>findViewById(R.id.et_time_ago_map_fake).getText().toString());
    }

    /** The timer option tapped twice within its three seconds: both runs end, and the screen stops changing. */
    @Test
    public void timerTappedTwiceEndsBothRuns() throws Exception {
        click(R.id.option_seven);
        // The second tap lands 500 ms into the first run; the 3500 ms sleep then puts real time
        // past the end of both three-second runs before the looper is advanced.
        Thread.sleep(500);
        click(R.id.option_seven);
        Thread.sleep(3500);
        // Advances three seconds of looper time so callbacks the two runs posted are delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertPlaying(7);
        // The fragment shown now is kept; after 2.5 more seconds and a full idle the container
        // must still hold the same instance, so no late callback replaces it.
        Fragment last = demo.getSupportFragmentManager().findFragmentById(R.id.content_container_fake);
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(last, demo.getSupportFragmentManager().findFragmentById(R.id.content_container_fake));
    }

    /**
     * Clicks a view on the demo and drains the looper, so fragment transactions and animations it
     * posts have run before the caller asserts.
     */
    private void click(int id) {
        demo.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes only if the container holds an AlarmAnimationFragment whose "alarm_animation_code"
     * argument equals the code and whose main image's AnimationDrawable background is running.
     */
    private void assertPlaying(int code) {
        Fragment shown = demo.getSupportFragmentManager().findFragmentById(R.id.content_container_fake);
        assertTrue(shown instanceof AlarmAnimationFragment);
        assertEquals(code, shown.getArguments().getInt("alarm_animation_code"));
        ImageView animation = shown.getView().findViewById(R.id.main_image);
        assertTrue(((AnimationDrawable) animation.getBackground()).isRunning());
    }
}
