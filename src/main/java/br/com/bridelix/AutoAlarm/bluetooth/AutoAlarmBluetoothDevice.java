/*
 * Stores Bluetooth devices (name, address, label, uuid and two flags) as Sugar ORM table rows with
 * a unique address, and passes them between components as Parcelables. Static helpers query, count
 * and delete rows. A static cached reference tracks the device marked active: save(true) clears
 * every other row's active flag before storing this one, and getCurrentActiveDevice reads the
 * cache or falls back to the first row with active = 1. Deleting a device by address also drops it
 * from that cache.
 */
package br.com.bridelix.AutoAlarm.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

@Table
public class AutoAlarmBluetoothDevice implements Parcelable {
    public static final Creator<AutoAlarmBluetoothDevice> CREATOR = new Creator<AutoAlarmBluetoothDevice>() {
        @Override
        public AutoAlarmBluetoothDevice createFromParcel(Parcel in) {
            return new AutoAlarmBluetoothDevice(in);
        }

        @Override
        public AutoAlarmBluetoothDevice[] newArray(int size) {
            return new AutoAlarmBluetoothDevice[size];
        }
    };

    /**
     * Process-wide cache of the active device. It is filled by save(true) or by the first
     * successful getCurrentActiveDevice lookup, and cleared when that device's address is deleted.
     * Rows changed by other means do not update it.
     */
    private static AutoAlarmBluetoothDevice mCurrentDevice;
    /**
     * Unique column, so the address is the key that getDeviceByAddress and deleteDeviceByAddress
     * match on.
     */
    @Unique
    String address;
    String label;
    boolean active;
    String name;
    String uuid;
    boolean isExpotDevice;

    public AutoAlarmBluetoothDevice() {
    }

    public AutoAlarmBluetoothDevice(BluetoothDevice device) {
        this.name = device.getName();
        this.address = device.getAddress();
    }

    public AutoAlarmBluetoothDevice(String name, String address, String label) {
        this.name = name;
        this.address = address;
        this.label = label;
    }

    /**
     * Reads name, address, label and uuid in exactly the order writeToParcel writes them. active
     * and isExpotDevice are not in the parcel, so a copy rebuilt here has both false.
     */
    protected AutoAlarmBluetoothDevice(Parcel in) {
        name = in.readString();
        address = in.readString();
        label = in.readString();
        uuid = in.readString();
    }

    public static long count() {
        return Select.from(AutoAlarmBluetoothDevice.class).count();
    }

    /**
     * The row is looked up first only so the log line can show what was removed, next to
     * deleteAll's count. An unknown address gives a count of 0 and a null device in the log.
     */
    public static void deleteDeviceByAddress(String address) {
        AutoAlarmBluetoothDevice device = getDeviceByAddress(address);

        long numDeleted = SugarRecord.deleteAll(AutoAlarmBluetoothDevice.class, "address = ?", new String[]{address});
        if (mCurrentDevice != null && address.equals(mCurrentDevice.getAddress())) mCurrentDevice = null;
        Log.d("TAG", "Device Deleted: " + numDeleted + " - " + new Gson().toJson(device));
    }

    /**
     * Returns the cached device if set; otherwise it queries the first row whose active column is
     * 1 and caches it. With no active row the result is null and the query runs again on the next
     * call.
     */
    public static AutoAlarmBluetoothDevice getCurrentActiveDevice(Context context) {
        if (mCurrentDevice == null)
            mCurrentDevice = Select.from(AutoAlarmBluetoothDevice.class)
                    .where(new Condition("active").eq(1))
                    .first();
        return mCurrentDevice;
    }

    public static AutoAlarmBluetoothDevice getDeviceByAddress(String address) {
        return Select.from(AutoAlarmBluetoothDevice.class).where(Condition.prop("address").eq(address)).first();
    }

    public static AutoAlarmBluetoothDevice getFirst() {
        return Select.from(AutoAlarmBluetoothDevice.class).first();
    }

    public static List<AutoAlarmBluetoothDevice> getList() {
        return Select.from(AutoAlarmBluetoothDevice.class).list();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isExpotDevice() {
        return isExpotDevice;
    }

    /**
     * Keeps at most one device active when called with true: every stored row is loaded, flagged
     * inactive and saved in one transaction, then this instance is marked active, cached and
     * saved. For example, with rows A (active) and B stored, B.save(true) leaves A inactive and B
     * active. With false only this row's flag changes and the cache is not touched.
     */
    public void save(boolean isActive) {
        if (isActive) {
            List<AutoAlarmBluetoothDevice> devices = AutoAlarmBluetoothDevice.getList();
            for (AutoAlarmBluetoothDevice device : devices) {
                device.setActive(false);
            }
            SugarRecord.saveInTx(devices);
        }

        setActive(isActive);
        if (isActive)
            mCurrentDevice = this;
        SugarRecord.save(this);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setExpotDevice(boolean expotDevice) {
        isExpotDevice = expotDevice;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * String conversions show the label, which is null when none was set.
     */
    @Override
    public String toString() {
        return getLabel();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(label);
        dest.writeString(uuid);
    }
}
