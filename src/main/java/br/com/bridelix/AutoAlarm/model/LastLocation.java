package br.com.bridelix.AutoAlarm.model;

import com.orm.SugarRecord;
import com.orm.dsl.Table;
import com.orm.query.Condition;
import com.orm.query.Select;

/**
 * A location fix stored by Sugar ORM for a device address; time is when it was saved, in
 * milliseconds.
 */
@Table
public class LastLocation {

    /**
     * A fix older than this (two minutes, as the live location updates count it) is refreshed
     * before the map opens.
     */
    private static final long MAX_AGE_MS = 120000;

    private String address;
    private double latitude;
    private double longitude;
    private long time;

    public LastLocation() {
    }

    public LastLocation(String address, double latitude, double longitude, long time) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    /**
     * The newest row saved for the address, or null when there is none.
     */
    public static LastLocation getLastLocationByAddress(String address) {
        return Select.from(LastLocation.class)
                .where(Condition.prop("address").eq(address))
                .orderBy("time DESC")
                .first();
    }

    public void save() {
        SugarRecord.save(this);
    }

    public boolean isOld() {
        return System.currentTimeMillis() - time > MAX_AGE_MS;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
