/*
 * Stores alarm settings rows for each device address through Sugar ORM and builds them from a
 * device status frame. getAllSettings first puts the context in a shared static field. It then
 * walks the frame bytes: bytes 5, 6, 9, 10 and 11 each become one row whose status text is chosen
 * from string resources, and bytes 7 and 8 are unpacked into a bit string that gives on/off rows,
 * plus three export rows when asked. It ends by writing fixed rows for the same address, and the
 * query methods read rows back by screen, address or id.
 */
package br.com.bridelix.AutoAlarm.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.io.Serializable;
import java.util.List;

import br.com.bridelix.AutoAlarm.R;

import settings.SettingsStore;

import utils.ByteUtils;

import app.comm2.ConnectionStatus;

/**
 * Each row is one setting for one device: settingId, marked unique, names the kind of setting,
 * address ties the row to a device, and type and screen take the SETTINGS_ constants.
 */
@Table
public class Settings implements Serializable {

    /**
     * These values are used both for the type field and for the screen field; getSettings filters
     * on screen.
     */
    public static final int SETTINGS_ALARM = 0;
    public static final int SETTINGS_APP = 1;
    public static final int SETTINGS_ADVANCED = 2;

    private static String TAG = "br.com.bridelix.AutoAlarm.model.Settings";

    /**
     * This is declared unique in the table, and the builders below write ids between 1 and 26.
     */
    @Unique
    private int settingId;
    private String title;
    private String info;
    private boolean state;
    /**
     * Holds display text chosen by the static helpers for entries whose value is a choice; pure
     * toggles leave it null.
     */
    private String status;
    private int type;
    private int screen;
    private String address;
    /**
     * Shared by all instances and set only in getAllSettings; every text helper below reads it, so
     * none of them may run before that call.
     */
    private static Context mContext;

    public Settings() {
    }

    /**
     * Arguments are positional: the sixth is type and the seventh is screen, and the two are easy
     * to swap since both take the same constants.
     */
    public Settings(int settingId, String title, String info, boolean state, String status, int type, int screen, String address) {
        this.settingId = settingId;
        this.info = info;
        this.title = title;
        this.state = state;
        this.status = status;
        this.type = type;
        this.screen = screen;
        this.address = address;
    }

    /**
     * Maps bytes 0 to 3 to the four level texts. Any other value falls back to level 1, including
     * frame bytes above 127, which arrive negative.
     */
    private static String getLevel(byte b) {
        switch (b) {
            case 0:
                return mContext.getString(R.string.level_1_text);
            case 1:
                return mContext.getString(R.string.level_2_text);
            case 2:
                return mContext.getString(R.string.level_3_text);
            case 3:
                return mContext.getString(R.string.level_4_text);
        }
        return mContext.getString(R.string.level_1_text);
    }

    /**
     * Maps 0 to 5 to the six auxiliary option texts and anything else to option 0. Both the byte 5
     * and the byte 6 rows use this table.
     */
    public static String getOption(byte b) {
        switch (b) {
            case 0:
                return mContext.getString(R.string.select_aux_two_op0);
            case 1:
                return mContext.getString(R.string.select_aux_two_op1);
            case 2:
                return mContext.getString(R.string.select_aux_two_op2);
            case 3:
                return mContext.getString(R.string.select_aux_two_op3);
            case 4:
                return mContext.getString(R.string.select_aux_two_op4);
            case 5:
                return mContext.getString(R.string.select_aux_two_op5);
        }
        return mContext.getString(R.string.select_aux_two_op0);
    }

    /**
     * Same pattern as getOption over the siren texts: 0 to 5 are mapped and every other value
     * gives option 0.
     */
    private static String getSiren(byte b) {
        Log.d(TAG, "Siren getSiren " + b);

        switch (b) {
            case 0:
                return mContext.getString(R.string.select_siren_op0);
            case 1:
                return mContext.getString(R.string.select_siren_op1);
            case 2:
                return mContext.getString(R.string.select_siren_op2);
            case 3:
                return mContext.getString(R.string.select_siren_op3);
            case 4:
                return mContext.getString(R.string.select_siren_op4);
            case 5:
                return mContext.getString(R.string.select_siren_op5);
        }
        return mContext.getString(R.string.select_siren_op0);
    }

    /**
     * Chirp texts for 0 to 5, with option 0 as the fallback; this overload handles the byte 10
     * row.
     */
    private static String getBeep(byte b) {
        switch (b) {
            case 0:
                return mContext.getString(R.string.select_chirp_op0);
            case 1:
                return mContext.getString(R.string.select_chirp_op1);
            case 2:
                return mContext.getString(R.string.select_chirp_op2);
            case 3:
                return mContext.getString(R.string.select_chirp_op3);
            case 4:
                return mContext.getString(R.string.select_chirp_op4);
            case 5:
                return mContext.getString(R.string.select_chirp_op5);
        }
        return mContext.getString(R.string.select_chirp_op0);
    }

    /**
     * Used for the bit-derived beep row; it reuses the auxiliary option texts, with true giving
     * option 0 and false option 1.
     */
    private static String getBeep(boolean b) {
        if (b)
            return mContext.getString(R.string.select_aux_two_op0);
        else
            return mContext.getString(R.string.select_aux_two_op1);
    }

    /**
     * Text for the export time row: true gives settings_pref_te and false gives settings_pref_no.
     */
    private static String getTime(boolean b) {
        if (b)
            return mContext.getString(R.string.settings_pref_te);
        else
            return mContext.getString(R.string.settings_pref_no);
    }

    /**
     * On/off text, used only for the row that keeps both a state and a status.
     */
    private static String getState(boolean b) {
        if (b)
            return mContext.getString(R.string.Settings_item_on);
        else
            return mContext.getString(R.string.Settings_item_off);
    }

    /**
     * Entry point that turns one status frame into stored rows for address. Bytes are taken by
     * position: 5, 6, 9, 10 and 11 each go to their own setter, and 7 goes with 8 to
     * setGeneralConfig. All other positions are skipped, and isExport only decides whether the
     * export rows are also derived from bytes 7 and 8.
     */
    public static void getAllSettings(Context context, String address, ConnectionStatus status, boolean isExport) {

        // Must come first, because every text helper called by the setters reads mContext.
        mContext = context;

        Log.d(TAG, "getAllSettings: " + ByteUtils.bytesToString(status.getData()));

        // Stops at getLength, so a short frame just leaves the later rows unwritten. Index 8 has
        // no case of its own because it is read together with index 7.
        for (int i = 0; i < status.getLength(); i++) {

            byte data = status.getData()[i];

            switch (i) {
                case 5:
                    setVehicleConfig(context, address, data);
                    break;
                case 6:
                    setAuxTwo(context, address, data);
                    break;
                case 7:
                    // Reads one byte past i, so whenever getLength exceeds 7 the data array must
                    // hold at least nine bytes or this throws ArrayIndexOutOfBoundsException.
                    setGeneralConfig(context, address, data, status.getData()[i + 1], isExport);
                    break;
                case 9:
                    setSiren(context, address, data);
                    break;
                case 10:
                    setChirp(context, address, data);
                    break;
                case 11:
                    setUltrasound(context, address, data);
                    break;
            }

        }

        // Runs after the loop whatever the frame length, even for an empty frame.
        saveAllSettings(context, address);

    }

    /**
     * Row 12 with the option text for the byte; state is always false, type SETTINGS_APP, screen
     * SETTINGS_ADVANCED.
     */
    private static void setVehicleConfig(Context context, String address, byte data) {

        Settings vehicleConfigs = new Settings(12, context.getString(R.string.select_type_alarm),
                context.getString(R.string.select_type_alarm_description),
                false,
                getOption(data),
                Settings.SETTINGS_APP,
                Settings.SETTINGS_ADVANCED,
                address);
        vehicleConfigs.save();

    }

    /**
     * Row 10 with a level text, shown on the SETTINGS_ALARM screen.
     */
    private static void setUltrasound(Context context, String address, byte data) {

        Settings ultrasound = new Settings(10, context.getString(R.string.Settings_item_ultrasound),
                context.getString(R.string.Settings_item_ultrasound_description),
                false,
                getLevel(data),
                Settings.SETTINGS_APP,
                Settings.SETTINGS_ALARM,
                address);
        ultrasound.save();

    }

    /**
     * Row 4 with a chirp text on the alarm screen; the byte overload of getBeep is chosen by the
     * argument type.
     */
    private static void setChirp(Context context, String address, byte data) {

        Settings chirp = new Settings(4, context.getString(R.string.Settings_item_chirp),
                context.getString(R.string.Settings_item_chirp_description),
                false,
                getBeep(data),
                Settings.SETTINGS_APP,
                Settings.SETTINGS_ALARM,
                address);
        chirp.save();

    }

    /**
     * Row 6 with a siren text on the alarm screen.
     */
    private static void setSiren(Context context, String address, byte data) {

        Settings siren = new Settings(6, context.getString(R.string.Settings_item_siren_config),
                context.getString(R.string.Settings_item_siren_config_description),
                false,
                getSiren(data),
                Settings.SETTINGS_APP,
                Settings.SETTINGS_ALARM,
                address);
        siren.save();

    }

    /**
     * Packs bytes 7 and 8 into a 16-character bit string where position n holds bit n of (index7
     * << 8) | index8, least significant first. Positions 0 to 7 therefore come from byte 8 and
     * positions 8 to 15 from byte 7. Example: index7 = 1 and index8 = -127 give 00000001 and
     * 10000001, joined 0000000110000001, reversed 1000000110000000, so positions 0, 7 and 8 are
     * set.
     */
    private static void setGeneralConfig(Context context, String address, byte index7, byte index8, boolean onExport) {

        // negative bytes are turned into their unsigned value
        int value8 = index8;

        // Negate, flip the low eight bits and add one to get the unsigned value: -1 becomes 1,
        // then 254, then 255, and -128 becomes 128, 127, 128. Without this, toBinaryString of a
        // negative int gives 32 digits and breaks the 16-character layout.
        if (index8 < 0) {
            value8 = -index8;
            value8 = value8 ^ 0xFF;
            value8++;
        }

        int value7 = index7;

        if (index7 < 0) {
            value7 = -index7;
            value7 = value7 ^ 0xFF;
            value7++;
        }

        String valueBin7 = Integer.toBinaryString(value7);
        String valueBin8 = Integer.toBinaryString(value8);

        Log.d(TAG, "index 7: " + valueBin7 + " / index 8: " + valueBin8);

        // Left-pads to eight digits so each byte fills exactly eight positions; 5 gives 101 and
        // becomes 00000101.
        while (valueBin7.length() < 8)
            valueBin7 = "0" + valueBin7;

        while (valueBin8.length() < 8)
            valueBin8 = "0" + valueBin8;

        String finalCommand = valueBin7 + valueBin8;

        // The reversal puts the least significant bit of byte 8 at position 0, which is the order
        // setConfigs and saveExpotSettings index by.
        finalCommand = new StringBuilder(finalCommand).reverse().toString();

        setConfigs(context, address, finalCommand);

        // The export rows are derived from the same bit string, and only when the caller asked for
        // export.
        if (onExport)
            saveExpotSettings(context, address, index7, finalCommand);

    }

    /**
     * Writes one row for each recognised position. Positions 0 to 6 become toggles with ids 2, 3,
     * 8, 5, 7, 15 and 16, position 9 becomes id 14 with on/off text, and positions 7 and 10 both
     * build id 13 with beep text. Positions 8 and 11 to 15 are not read here.
     */
    private static void setConfigs(Context context, String address, String finalCommand) {

        Log.d(TAG, "setConfigs: " + finalCommand);

        for (int i = 0; i < finalCommand.length(); i++) {

            boolean state;

            if (i == 0) {
                // On a one-character string, indexOf("1") == 0 is true exactly when the bit is
                // '1'.
                state = String.valueOf(finalCommand.charAt(i)).indexOf("1") == 0;

                Log.d(TAG, "setConfigs: 1 finalCommand.charAt(i) " + finalCommand.charAt(i) + " state " + state);

                Settings settings = new Settings(2, context.getString(R.string.Settings_item_entry_delay),
                        context.getString(R.string.Settings_item_entry_delay_description),
                        state,
                        null,
                        Settings.SETTINGS_ALARM,
                        Settings.SETTINGS_ALARM,
                        address);
                settings.save();

            } else if (i == 1) {
                state = String.valueOf(finalCommand.charAt(i)).indexOf("1") == 0;

                Log.d(TAG, "setConfigs: 1 finalCommand.charAt(i) " + finalCommand.charAt(i) + " state " + state);

                Settings settings = new Settings(3, context.getString(R.string.Settings_item_output_delay),
                        context.getString(R.string.Settings_item_output_delay_description),
                        state,
                        null,
                        Settings.SETTINGS_ALARM,
                        Settings.SETTINGS_ALARM,
                        address);
                settings.save();

            } else if (i == 2) {
                state = String.valueOf(finalCommand.charAt(i)).indexOf("1") == 0;

                Log.d(TAG, "setConfigs: 2 finalCommand.charAt(i) " + finalCommand.charAt(i) + " state " + state);

                Settings settings = new Settings(8, context.getString(R.string.Settings_item_listen_mode),
                        context.getString(R.string.Settings_item_listen_mode_description),
                        state,
                        null,
                        Settings.SETTINGS_ALARM,
                        Settings.SETTINGS_ALARM,
                        address);
                settings.save();

            } else if (i == 3) {
                state = String.valueOf(finalCommand.charAt(i)).indexOf("1") == 0;
                Log.d(TAG, "setConfigs: 3 finalCommand.charAt(i) " + finalCommand.charAt(i) + " state " + state);

                Settings settings = new Settings(5, context.getString(R.string.Settings_item_intermitent),
                        context.getString(R.string.Settings_item_intermitent_description),
                        state,
                        null,
                        Settings.SETTINGS_ALARM,
                        Settings.SETTINGS_ADVANCED,
                        address);
                settings.save();

            } else if (i == 4) {
                state = String.valueOf(finalCommand.charAt(i)).indexOf("1") == 0;

                Settings settings = new Settings(7, context.getString(R.string.Settings_item_presence_sensor),
                        context.getString(R.string.Settings_item_presence_sensor_description),
                        state,
                        null,
                        Settings.SETTINGS_ALARM,
                        Settings.SETTINGS_ADVANCED,
                        address);
                Log.d(TAG, "Setting - controle de presença " + state + " - " + finalCommand);
                settings.save();

            } else if (i == 5) {
                state = String.valueOf(finalCommand.charAt(i)).indexOf("1") == 0;

                Log.d(TAG, "setConfigs: 5 finalCommand.charAt(i) " + finalCommand.charAt(i) + " state " + state);

                Settings settings = new Settings(15, context.getString(R.string.Settings_item_panic),
                        context.getString(R.string.Settings_item_panic_description),
                        state,
                        null,
                        Settings.SETTINGS_ALARM,
                        Settings.SETTINGS_ADVANCED,
                        address);
                settings.save();

            } else if (i == 6) {
                state = String.valueOf(finalCommand.charAt(i)).indexOf("1") == 0;
                Log.d(TAG, "setConfigs: 6 finalCommand.charAt(i) " + finalCommand.charAt(i) + " state " + state);

                Settings settings = new Settings(16, context.getString(R.string.Settings_item_panico_emergencia),
                        context.getString(R.string.Settings_item_panico_emergencia_description),
                        state,
                        null,
                        Settings.SETTINGS_ALARM,
                        Settings.SETTINGS_ADVANCED,
                        address);
                settings.save();

            } else if (i == 7) {
                state = String.valueOf(finalCommand.charAt(i)).indexOf("1") == 0;

                // For this row the bit goes only into the status text through getBeep(boolean);
                // the stored state flag stays false.
                Log.d(TAG, "setConfigs: 7 finalCommand.charAt(i) " + finalCommand.charAt(i) + " beep " + getBeep(state));

                Settings settings = new Settings(13, context.getString(R.string.Settings_item_beep_motor),
                        context.getString(R.string.Settings_item_beep_motor_description),
                        false,
                        getBeep(state),
                        Settings.SETTINGS_APP,
                        Settings.SETTINGS_ADVANCED,
                        address);
                settings.save();

            } else if (i == 9) {
                state = String.valueOf(finalCommand.charAt(i)).indexOf("1") == 0;

                Log.d(TAG, "setConfigs: 9 finalCommand.charAt(i) " + finalCommand.charAt(i) + " state " + state);

                // Unlike the other bit rows, id 14 keeps the bit both as its state and as on/off
                // text.
                Settings settings = new Settings(14, context.getString(R.string.Settings_item_siren_light),
                        context.getString(R.string.Settings_item_siren_light_description),
                        state,
                        getState(state),
                        Settings.SETTINGS_APP,
                        Settings.SETTINGS_ADVANCED,
                        address);
                settings.save();

            } else if (i == 10) {
                state = String.valueOf(finalCommand.charAt(i)).indexOf("1") == 0;

                // Builds id 13 again, this time from position 10; it is saved after the position 7
                // row, so both writes target the same unique id.
                Log.d(TAG, "setConfigs: 10 finalCommand.charAt(i) " + finalCommand.charAt(i) + " beep " + getBeep(state));

                Settings settings = new Settings(13, context.getString(R.string.Settings_item_beep_motor),
                        context.getString(R.string.Settings_item_beep_motor_description),
                        false,
                        getBeep(state),
                        Settings.SETTINGS_APP,
                        Settings.SETTINGS_ADVANCED,
                        address);
                settings.save();

            }

        }

    }

    /**
     * Row 11 with the auxiliary option text. The same text is also put into SettingsStore under
     * key_aux_two, before the row itself is saved.
     */
    private static void setAuxTwo(Context context, String address, byte data) {

        Log.d(TAG, "setAuxTwo data:" + data);

        Settings auxTwo = new Settings(11, context.getString(R.string.select_aux_two),
                context.getString(R.string.select_aux_two_description),
                false,
                getOption(data),
                Settings.SETTINGS_APP,
                Settings.SETTINGS_ADVANCED,
                address);

        SettingsStore.getInstance(context)
                .stringPref("key_aux_two")
                .put(getOption(data))
                .save();

        auxTwo.save();

    }

    /**
     * Writes rows that do not depend on the frame: ids 18 to 22 are saved for address, each with
     * state false and null status, and id 18 carries a fixed text as its info.
     */
    public static void saveAllSettings(Context context, String address) {

        Settings btn = new Settings(1, context.getString(R.string.Settings_item_type_button), context.getString(2131886506), false, null, Settings.SETTINGS_ALARM, Settings.SETTINGS_ALARM, address);
        Settings remote = new Settings(17, context.getString(R.string.Settings_item_new_remote), null, false, null, Settings.SETTINGS_ALARM, Settings.SETTINGS_APP, address);
        Settings aboutApp = new Settings(18, context.getString(R.string.about_app), "2.0.13", false, null, Settings.SETTINGS_ADVANCED, Settings.SETTINGS_APP, address);
        Settings settingsSms = new Settings(19, context.getString(R.string.Settings__sms), null, false, null, Settings.SETTINGS_APP, Settings.SETTINGS_APP, address);
        Settings settingsEmail = new Settings(20, context.getString(R.string.Settings_email), null, false, null, Settings.SETTINGS_APP, Settings.SETTINGS_APP, address);
        Settings settingsName = new Settings(21, context.getString(R.string.Settings_name), null, false, null, Settings.SETTINGS_APP, Settings.SETTINGS_APP, address);
        Settings settingsBuy = new Settings(22, context.getString(R.string.Settings_buy), null, false, null, Settings.SETTINGS_APP, Settings.SETTINGS_APP, address);
        Settings saveFeatures = new Settings(23, context.getString(R.string.save_send_features), null, false, null, Settings.SETTINGS_ADVANCED, Settings.SETTINGS_APP, address);

        aboutApp.save();
        settingsSms.save();
        settingsEmail.save();
        settingsName.save();
        settingsBuy.save();

    }

    /**
     * Reads positions 7, 8 and 11 of the string from setGeneralConfig, which are bit 7 of byte 8
     * and bits 0 and 3 of byte 7, into ids 24, 25 and 26. valueListen only appears in the log.
     */
    public static void saveExpotSettings(Context context, String address, byte valueListen, String finalCommand) {

        Log.d(TAG, "saveExpotSettings: " + finalCommand + " / address " + address + " / ff " + valueListen);

        for (int i = 0; i < finalCommand.length(); i++) {
            boolean state;

            if (i == 7) {
                // Position 7 is also read by setConfigs for id 13, so when exporting one bit feeds
                // two rows.
                state = String.valueOf(finalCommand.charAt(i)).equals("1");

                Log.d(TAG, "Export setConfigs: 7 finalCommand.charAt(i) " + finalCommand.charAt(i) + " state " + state);

                Settings exportSensorPresence = new Settings(24, context.getString(R.string.key_presence_sensor), context.getString(R.string.key_presence_sensor_description), state, null, Settings.SETTINGS_ALARM, Settings.SETTINGS_ADVANCED, address);
                exportSensorPresence.save();

            }
            if (i == 8) {
                state = String.valueOf(finalCommand.charAt(i)).equals("1");

                Log.d(TAG, "Export setConfigs: 8 finalCommand.charAt(i) " + finalCommand.charAt(i) + " state " + state);

                Settings exportFixed = new Settings(25, context.getString(R.string.Settings_key_fixed), context.getString(R.string.Settings_key_fixed_description), state, null, Settings.SETTINGS_ALARM, Settings.SETTINGS_ADVANCED, address);
                exportFixed.save();

            }
            if (i == 11) {
                // Inverted: a '0' at position 11 stores true, which getTime turns into the
                // settings_pref_te text, and a '1' stores false with the no text.
                state = String.valueOf(finalCommand.charAt(i)).equals("0");

                Log.d(TAG, "Export setConfigs: 11 finalCommand.charAt(i) " + finalCommand.charAt(i) + " state " + state);

                Settings exportTime = new Settings(26, context.getString(R.string.Settings_export_time), context.getString(R.string.key_export_time_description), state, getTime(state), Settings.SETTINGS_APP, Settings.SETTINGS_ADVANCED, address);
                exportTime.save();
            }

        }

    }

    /**
     * Filters on screen, not type, and on address, ordered by setting_id so each screen lists its
     * rows in id order. The Gson call only serialises the list for the log.
     */
    public static List<Settings> getSettings(int settingsScreen, String address) {

        List<Settings> settings = Select.from(Settings.class)
                .where(Condition.prop("screen").eq(settingsScreen))
                .and(Condition.prop("address").eq(address))
                .orderBy("setting_id")
                .list();

        Log.d(TAG, "List Settings: " + settingsScreen + " / " + new Gson().toJson(settings));

        return settings;

    }

    /**
     * Returns every row stored for one device, in id order.
     */
    public static List<Settings> getSettingsByAddress(String address) {

        return Select.from(Settings.class)
                .where(Condition.prop("address").eq(address))
                .orderBy("setting_id")
                .list();

    }

    /**
     * Matches the id across all addresses and returns the first row found.
     */
    public static Settings getSettingById(int id) {

        return Select.from(Settings.class)
                .where(Condition.prop("setting_id").eq(id))
                .first();

    }

    /**
     * Matches the id together with a status column equal to the string passed in, and returns the
     * first row found.
     */
    public static Settings getSettingByIdStatus(int id, String address) {

        return Select.from(Settings.class)
                .where(Condition.prop("setting_id").eq(id))
                .and(Condition.prop("status").eq(address))
                .first();

    }

    /**
     * Persists through the static SugarRecord.save because the class does not extend SugarRecord;
     * the id 11 check only writes a log line.
     */
    public void save() {

        if (this.getSettingId() == 11) {
            Log.d(TAG, "Advanced Setting");
        }

        SugarRecord.save(this);

    }

    public int getSettingId() {
        return settingId;
    }

    public void setSettingId(int settingId) {
        this.settingId = settingId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * The toggle flag; choice entries keep it false and carry their value in status instead.
     */
    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This is the value getSettings filters on, holding one of the SETTINGS_ constants.
     */
    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
