/*
 * Checks what the app keeps. Values put through SettingsStore and saved are read back from a fresh
 * getInstance, and startup has already stored a device key and an install date. A device saved
 * with save(true) becomes the only active row and the current device, and deleting it leaves no
 * current device. LastLocation returns the newest row for an address and calls a fix older than
 * two minutes old.
 */
package br.com.bridelix.AutoAlarm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import settings.SettingsStore;

/** What the app keeps between runs: SharedPreferences through SettingsStore, and Sugar rows. */
@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsSurviveANewStoreAndStartupKeepsADeviceKey() {
        // The puts are chained on one store, and save commits them together.
        SettingsStore.getInstance(app).booleanPref("key_state_door").put(false)
                .stringPref("key_aux_two").put("aux")
                .longPref("key_last_alarm_activation").put(42L)
                .save();

        // Each default passed to get differs from the value saved (true against false, "" against
        // "aux", 0 against 42), so a save that did not land would show.
        SettingsStore store = SettingsStore.getInstance(app);
        assertFalse(store.booleanPref("key_state_door").get(true));
        assertEquals("aux", store.stringPref("key_aux_two").get(""));
        assertEquals(42L, (long) store.longPref("key_last_alarm_activation").get(0L));
        assertTrue(store.booleanPref("key_state_ultrasound").get(true));
        // AutoAlarmApplication.onCreate stored the generated 128-bit key (24 Base64 characters once the newline is cut).
        assertEquals(24, store.stringPref("key_device_key").get("").length());
        // Startup also stored an install date.
        assertFalse(store.stringPref("key_date_install").get("").isEmpty());
    }

    @Test
    public void theDeviceSavedActiveIsTheCurrentOneAndTheOnlyActiveRow() {
        new AutoAlarmBluetoothDevice("Alarm", "00:11:22:33:44:01", "Car 1").save(true);
        // The second save(true) takes the active mark away from the first car.
        new AutoAlarmBluetoothDevice("Alarm", "00:11:22:33:44:02", "Car 2").save(true);

        assertEquals("00:11:22:33:44:02", AutoAlarmBluetoothDevice.getCurrentActiveDevice(app).getAddress());
        List<AutoAlarmBluetoothDevice> active = Select.from(AutoAlarmBluetoothDevice.class)
                .where(Condition.prop("active").eq(1)).list();
        // Exactly one row is active, and both rows are still kept.
        assertEquals(1, active.size());
        assertEquals("Car 2", active.get(0).getLabel());
        assertEquals(2, AutoAlarmBluetoothDevice.count());
    }

    @Test
    public void theActiveDeviceDeletedIsNoLongerTheCurrentOne() {
        new AutoAlarmBluetoothDevice("Alarm", "00:11:22:33:44:01", "Car 1").save(true);
        AutoAlarmBluetoothDevice.deleteDeviceByAddress("00:11:22:33:44:01");

        // Once the active row is deleted, getCurrentActiveDevice returns null.
        assertNull(AutoAlarmBluetoothDevice.getCurrentActiveDevice(app));
    }

    @Test
    public void lastLocationIsTheNewestRowOfTheAddressAndAgesAfterTwoMinutes() {
        long now = System.currentTimeMillis();
        // Address A has rows 300 s, 100 s and 200 s old. B has the newest row of all, which must
        // not be picked for A.
        new LastLocation("A", 1, 1, now - 300000).save();
        new LastLocation("A", 2, 2, now - 100000).save();
        new LastLocation("B", 3, 3, now).save();
        new LastLocation("A", 4, 4, now - 200000).save();

        // The 100 s row, latitude 2, wins even though an older row was inserted after it, so the
        // choice goes by time, not by order of insertion.
        LastLocation last = LastLocation.getLastLocationByAddress("A");
        assertEquals(2, last.getLatitude(), 0);
        // At 100 s the fix is not old. At 121 s it is past the two-minute limit.
        assertFalse(last.isOld());
        assertTrue(new LastLocation("A", 0, 0, now - 121000).isOld());
        // An address with no rows gives null.
        assertNull(LastLocation.getLastLocationByAddress("C"));
    }
}
