/*
 * Builds the map screen for one active car whose location was saved five minutes earlier, then
 * checks the address, the formatted save time, the camera target and zoom, the help menu's dialog
 * and the back button. Addresses come from coordinates registered with Streets.place.
 */
package br.com.bridelix.AutoAlarm.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.bluetooth.DeviceListFragment;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.model.LastLocation;
import br.com.bridelix.AutoAlarm.util.Streets;

/** The map screen as home opens it: the active car's last saved location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Streets.class)
public class ActivityMapTest {

    @Test
    public void showsTheAddressTheSaveTimeAndTheCarOnTheMap() {
        Context app = RuntimeEnvironment.getApplication();
        long saved = System.currentTimeMillis() - 5 * 60000;
        // save(true) stores the device as the active car; its address is the key the location
        // below is saved under.
        new AutoAlarmBluetoothDevice("AutoAlarm", "00:11:22:33:44:01", "Meu carro").save(true);
        new LastLocation("00:11:22:33:44:01", -23.5614, -46.6559, saved).save();
        Streets.place("Avenida Paulista, 1578", -23.5614, -46.6559);
        // A second place is registered so the address check passes only when the lookup uses the
        // saved coordinates.
        Streets.place("Praça da Sé", -23.5503, -46.6339);

        ActivityMap screen = Robolectric.buildActivity(ActivityMap.class, new Intent(app, ActivityMap.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Avenida Paulista, 1578", screen.<TextView>findViewById(R.id.last_position_address).getText().toString());
        // Formatted with the same pattern and default locale from the same millisecond value, so
        // the check holds whatever the time of day the test runs.
        String time = new SimpleDateFormat("dd MMMM, HH:mm", Locale.getDefault()).format(new Date(saved));
        assertEquals(app.getString(R.string.last_position_saved, time),
                screen.<TextView>findViewById(R.id.last_position_time).getText().toString());
        CameraPosition camera = screen.<MapView>findViewById(R.id.viewMap).getMap().getCameraPosition();
        assertEquals(-23.5614, camera.target.latitude, 1e-9);
        assertEquals(-46.6559, camera.target.longitude, 1e-9);
        // The zoom must be exactly 17; the delta is zero.
        assertEquals(17f, camera.zoom, 0f);

        // The help menu item shows the device list dialog under the dialog_devices tag.
        shadowOf(screen).clickMenuItem(R.id.action_info_help);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.dialog_devices)) instanceof DeviceListFragment);
        // The back button finishes the screen.
        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
