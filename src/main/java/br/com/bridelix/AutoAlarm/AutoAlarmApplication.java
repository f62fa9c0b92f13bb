package br.com.bridelix.AutoAlarm;

import android.app.Application;
import android.util.Base64;

import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;

import com.orm.SugarContext;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import security.KeyUtil;
import settings.SettingsStore;
import util.DateFormatUtil;

/**
 * Application subclass that holds a static reference to itself and a static list of known
 * Bluetooth devices kept unique by address. onCreate publishes the instance and makes sure a
 * device key and install date are stored. It then initializes the Sugar ORM context and the
 * communication service.
 */
public class AutoAlarmApplication extends Application {
    static AutoAlarmApplication instance;
    static List devices = new ArrayList();
    private boolean ready = false;
    private boolean loaded = false;
    private boolean started = false;
    List listeners = new ArrayList();

    public static void addDevice(AutoAlarmBluetoothDevice device) {
        // Uniqueness is by address: a second object with an address already listed is ignored.
        if (!containsDevice(device)) {
            devices.add(device);
        }
    }

    private void init() {
    }

    public static AutoAlarmApplication getInstance() {
        return instance;
    }

    // On first run, stores a generated device key and the install date
    private void ensureDeviceKey() {
        try {
            SettingsStore settingsStore = SettingsStore.getInstance(this);
            String deviceKey = (String)settingsStore.stringPref("key_device_key").get("");
            String dateInstall = (String)settingsStore.stringPref("key_date_install").get("");
            // Both values must be non-empty to skip; if either is missing, both are generated and
            // stored again, replacing any existing key.
            if(!deviceKey.isEmpty() && !dateInstall.isEmpty()) {
                return;
            }

            // Base64 flag 0 is DEFAULT, which ends the encoding with a newline; the next line cuts
            // the text at the last newline.
            String keyString = Base64.encodeToString(KeyUtil.generateKey().getEncoded(), 0);
            // The install date uses local time without a zone, for example 2000-01-31T08:05:00.
            String dateInstalled = DateFormatUtil.format(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss");
            keyString = keyString.substring(0, keyString.lastIndexOf("\n"));
            ((SettingsStore) settingsStore.stringPref("key_device_key").put(keyString)).save();
            ((SettingsStore) settingsStore.stringPref("key_date_install").put(dateInstalled)).save();
        } catch(NoSuchAlgorithmException e) {
            // On this exception nothing is stored, so the next start tries again.
            e.printStackTrace();
        }
    }

    public static boolean containsDevice(AutoAlarmBluetoothDevice device) {
        boolean contains = false;
        // Scans the whole list without stopping early; the result is true if any address matches.
        for(Iterator iterator = devices.iterator(); iterator.hasNext(); ) {
            AutoAlarmBluetoothDevice current = (AutoAlarmBluetoothDevice)iterator.next();
            if(current.getAddress().equals(device.getAddress())) {
                contains = true;
            }
        }

        return contains;
    }

    public static void removeDevice(AutoAlarmBluetoothDevice device) {
        // Removes only the first entry with a matching address; addDevice keeps addresses unique.
        for(int i=0;i<devices.size();i++) {
            if(((AutoAlarmBluetoothDevice)devices.get(i)).getAddress().equals(device.getAddress())) {
                devices.remove(i);
                break;
            }
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other initialization, so code called from it can already use getInstance.
        instance = this;
        ensureDeviceKey();
        SugarContext.init(this);
        app.comm.CommService.init(this);
        init();
    }

    public interface Listener {
    }
}
