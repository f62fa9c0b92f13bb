/*
 * Drives ActivityAdvancedSettings against an AlarmModule reached through CommService. It checks
 * that the settings list mirrors the stored rows, that each row's dialog sends a frame the module
 * applies, and that the screen then reads the module again and refreshes. Setup connects with
 * ConnectBluetoothPresenterImpl, sends the query frame, stores the first reply with
 * Settings.getAllSettings and only then builds the screen, so the list starts from the module's
 * own values. Most tests first submit the confirm dialog the screen opens; awaitRead waits for the
 * module's change, the follow-up query and the refresh, in that order.
 */
package br.com.bridelix.AutoAlarm.activity.advancedSettings;

import static br.com.bridelix.AutoAlarm.MainLooper.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

import app.alarm.ui.SettingInfoFragment;
import app.comm.CommService;
import app.comm2.ConnectionStatus;
import app.ui.BeepSettingFragment;
import app.ui.HornSettingFragment;
import app.ui.ModeSettingFragment;
import app.ui2.ProgressView;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs.DialogAdvancedSettings;
import br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs.DialogAuxTwo;
import br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs.DialogBlockAlarm;
import br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs.DialogControlPresenceTime;
import br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs.DialogDoorLogic;
import br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs.DialogRestoreDefault;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothPresenterImpl;
import br.com.bridelix.AutoAlarm.bluetooth.ConnectBluetoothView;
import br.com.bridelix.AutoAlarm.bluetooth.MessageEscaper;
import br.com.bridelix.AutoAlarm.model.Settings;
import settings.SettingsStore;
import stubs.module.AlarmModule;

/**
 * The advanced settings screen as the alarm tab's advanced button opens it (for result), with the car's
 * settings stored from the module's 0x3A reply and CommService connected to the module stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmModule.Bonding.class)
public class ActivityAdvancedSettingsTest {

    /**
     * The settings query; awaitRead compares module.lastReceived with it to tell that a re-read
     * has been sent.
     */
    private static final byte[] QUERY = MessageEscaper.getQueryFrame();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by Replies; setup stores the first entry, and the restore test hands that same reply
     * to its dialog.
     */
    private final List<ConnectionStatus> replies = new ArrayList<>();
    private AlarmModule module;
    private ActivityController<ActivityAdvancedSettings> controller;
    private ActivityAdvancedSettings screen;

    @Before
    public void open() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        module = AlarmModule.plugIn();
        // The car uses the module's name and address, so the rows stored below belong to
        // AlarmModule.ADDRESS, which the list lookups use.
        AutoAlarmBluetoothDevice car = new AutoAlarmBluetoothDevice(AlarmModule.NAME, AlarmModule.ADDRESS, "Meu carro");
        // A module whose settings include the export rows (24 to 26).
        car.setExpotDevice(true);
        car.save(true);
        // The presenter goes through start, init and connect, and sends the query only after
        // CommService reports the link up.
        ConnectBluetoothPresenterImpl link = new ConnectBluetoothPresenterImpl(app, new Replies());
        link.onActivityStart();
        link.initBluetooth();
        link.connectBluetooth(car);
        await(() -> CommService.getInstance().isConnected());
        link.sendMessage(QUERY);
        await(() -> !replies.isEmpty());
        // The first reply becomes the car's stored rows; the list test expects ids 5, 7, 11 to 16
        // and 24 to 26 from it.
        Settings.getAllSettings(app, car.getAddress(), replies.get(0), true);
        link.onActivityStop();

        controller = Robolectric.buildActivity(ActivityAdvancedSettings.class,
                new Intent(app, ActivityAdvancedSettings.class)).setup();
        screen = controller.get();
        // Idling lets the screen's posted work run, including showing the confirm dialog that the
        // tests look up by tag.
        idle(100);
    }

    @After
    public void close() throws Exception {
        // The screen goes first, then the connection, then the module, the reverse of how setup
        // brought them up.
        controller.pause().stop().destroy();
        CommService.getInstance().stop();
        module.unplug();
    }

    @Test
    public void confirmDialogOpensFirstConfirmStaysAndCancelLeaves() {
        DialogFragment confirm = dialog(R.string.dialog);
        assertTrue(confirm instanceof DialogAdvancedSettings);
        assertEquals(app.getString(R.string.advanced_settings_title), text(confirm, R.id.title));
        // Submit must remove the dialog and leave the screen open.
        confirm.getDialog().findViewById(R.id.submit).performClick();
        idle(100);
        assertNull(dialog(R.string.dialog));
        assertFalse(screen.isFinishing());

        // A second, freshly built screen shows its own confirm dialog, and cancel there must
        // finish that screen.
        ActivityController<ActivityAdvancedSettings> again = Robolectric.buildActivity(ActivityAdvancedSettings.class,
                new Intent(app, ActivityAdvancedSettings.class)).setup();
        idle(100);
        DialogFragment second = (DialogFragment) again.get().getSupportFragmentManager()
                .findFragmentByTag(app.getString(R.string.dialog));
        second.getDialog().findViewById(R.id.cancel).performClick();
        assertTrue(again.get().isFinishing());
        again.pause().stop().destroy();
    }

    @Test
    public void listShowsTheStoredRowsAndASwitchSendsItsFrameThenTheReadRefreshesIt() throws Exception {
        confirmFirst();
        RecyclerView list = screen.findViewById(R.id.settingsList);
        List<Settings> stored = Settings.getSettings(Settings.SETTINGS_ADVANCED, AlarmModule.ADDRESS);
        assertEquals(List.of(5, 7, 11, 12, 13, 14, 15, 16, 24, 25, 26), ids(stored));
        // The adapter holds exactly one item per stored row.
        assertEquals(stored.size(), list.getAdapter().getItemCount());
        // Aux 2 (11) is a status row, presence sensor (7) a switch row.
        assertEquals(app.getString(R.string.select_aux_two_op0), text(row(list, 11), R.id.text_status));
        SwitchCompat presence = row(list, 7).findViewById(R.id.switch_view);
        assertFalse(presence.isChecked());

        // The module's aux 2 output changes meanwhile; the read after the acknowledgement brings it.
        module.settings[6] = 2;
        presence.performClick();
        // The looper stays still, so the read that the acknowledgement starts is not sent yet.
        for (int i = 0; i < 200 && module.settings[8] != 0x13; i++)
            Thread.sleep(10);
        byte[] frame = {(byte) 0xDD, 'R', 0, 0, 0x30, 0, 0, 0, 0x10, 0, 0, 0, 0x10, 0, 0, (byte) 0xBB};
        // Because the looper has not run, the last frame the module got is still the switch's
        // frame and not the query.
        assertArrayEquals(frame, module.lastReceived);
        // await now idles the looper, so the read runs and row 11 picks up the byte 6 set to 2
        // above.
        await(() -> app.getString(R.string.select_aux_two_op2).equals(text(row(list, 11), R.id.text_status)));
        assertTrue(((SwitchCompat) row(list, 7).findViewById(R.id.switch_view)).isChecked());
    }

    @Test
    public void rowDialogsSendTheirFramesAndSaveTheChosenStatus() throws Exception {
        confirmFirst();
        RecyclerView list = screen.findViewById(R.id.settingsList);

        // Aux 2: third option, code 2 at index 10 under the 0xFF mask at 6; home reads key_aux_two.
        DialogFragment aux = openRow(list, 11, R.string.dialog_settings);
        assertTrue(aux instanceof DialogAuxTwo);
        choose(aux, R.id.recyclerView, 2, R.id.submit, R.string.option_3_text, 11);
        assertEquals(app.getString(R.string.option_3_text), SettingsStore.getInstance(app).stringPref("key_aux_two").get(""));
        // Each row's check waits for the module's byte and then for the re-read before the next
        // dialog opens.
        awaitRead(() -> module.settings[6] == 2);

        // Block alarm: first option sets flag 0x04 of byte 7.
        DialogFragment block = openRow(list, 13, R.string.options_settings);
        assertTrue(block instanceof DialogBlockAlarm);
        choose(block, R.id.recyclerView, 0, R.id.submit, R.string.option_1_text, 13);
        // Byte 7 held 0x02 before, so setting flag 0x04 gives 0x06; the horn and beep checks below
        // depend on this order.
        awaitRead(() -> module.settings[7] == 0x06);

        // Mode: the fourth mode puts 3 into byte 5.
        DialogFragment mode = openRow(list, 12, R.string.dialog_mode);
        assertTrue(mode instanceof ModeSettingFragment);
        choose(mode, R.id.option_list, 3, R.id.confirm_btn, R.string.mode_standard_plus, 12);
        awaitRead(() -> module.settings[5] == 3);

        // Horn: "only call" clears flag 0x02 of byte 7.
        DialogFragment horn = openRow(list, 14, R.string.settings_horn_title);
        assertTrue(horn instanceof HornSettingFragment);
        choose(horn, R.id.option_list, 1, R.id.confirm_btn, R.string.only_call, 14);
        // 0x06 with flag 0x02 cleared gives 0x04.
        awaitRead(() -> module.settings[7] == 0x04);

        // Beep: "only radio buttons" sets flag 0x08 of byte 7.
        DialogFragment beep = openRow(list, 26, R.string.dialog_settings);
        assertTrue(beep instanceof BeepSettingFragment);
        choose(beep, R.id.option_list, 0, R.id.confirm_btn, R.string.beep_status_only_radio_buttons, 26);
        // 0x04 with flag 0x08 set gives 0x0C.
        awaitRead(() -> module.settings[7] == 0x0C);

        // The info icon shows the row's texts.
        Settings presence = Settings.getSettingById(7);
        row(list, 7).findViewById(R.id.icon).performClick();
        idle(100);
        DialogFragment info = dialog(R.string.dialog);
        assertTrue(info instanceof SettingInfoFragment);
        assertEquals(presence.getTitle(), text(info, R.id.title));
        assertEquals(presence.getInfo(), text(info, R.id.text_info));
        // Close must remove the info dialog.
        info.getDialog().findViewById(R.id.close_button).performClick();
        idle(100);
        assertNull(dialog(R.string.dialog));
    }

    @Test
    public void afterAReadRowDialogsMarkTheModulesValueAndConfirmingWithoutAPickKeepsIt() throws Exception {
        confirmFirst();
        RecyclerView list = screen.findViewById(R.id.settingsList);
        // A snapshot of the module's bytes: confirming without a pick still sends a frame, but it
        // must leave every byte as it was.
        byte[] before = module.settings.clone();
        // Mode 2 (byte 5 is 1), horn by the button (flag 0x02 of byte 7), beep from remote and vehicle (no flag 0x08).
        keepsTheMarkedValue(openRow(list, 12, R.string.dialog_mode), R.id.option_list, R.id.icon_view, 1, R.id.confirm_btn);
        keepsTheMarkedValue(openRow(list, 14, R.string.settings_horn_title), R.id.option_list, R.id.icon_view, 0, R.id.confirm_btn);
        keepsTheMarkedValue(openRow(list, 26, R.string.dialog_settings), R.id.option_list, R.id.image_check, 1, R.id.confirm_btn);
        assertArrayEquals(before, module.settings);
    }

    /** Mode, horn and beep still send their frames when their stored row is gone by the time they are confirmed. */
    @Test
    public void rowDialogsSendTheirFramesWhenTheirRowIsNoLongerStored() throws Exception {
        confirmFirst();
        RecyclerView list = screen.findViewById(R.id.settingsList);
        int[][] rows = {{12, R.string.dialog_mode}, {14, R.string.settings_horn_title}, {26, R.string.dialog_settings}};
        for (int[] row : rows) {
            DialogFragment d = openRow(list, row[0], row[1]);
            // The row is deleted after its dialog has opened and before confirm, so the confirm
            // runs with no stored row for that id.
            SugarRecord.deleteAll(Settings.class, "setting_id = ?", String.valueOf(row[0]));
            // Cleared so that a fresh frame from this confirm can be told apart.
            module.lastReceived = null;
            d.getDialog().findViewById(R.id.confirm_btn).performClick();
            awaitRead(() -> module.lastReceived != null);
        }
    }

    @Test
    public void syncResetsTheModuleThenReadsItStoresAndReturnsOk() throws Exception {
        confirmFirst();
        // Stored rows that no longer match the module.
        Settings aux = Settings.getSettingById(11);
        // The stored row and the module's byte 8 are both set away from factory values, so the
        // sync has to fix both sides.
        aux.setStatus(app.getString(R.string.select_aux_two_op3));
        aux.save();
        module.settings[8] = 0x7F;
        screen.findViewById(R.id.settingsButton).performClick();
        idle(100);
        DialogFragment sync = dialog(R.string.password);
        sync.getDialog().findViewById(R.id.confirm_btn).performClick();
        // The result code turns RESULT_OK only at the end of the sync, so this waits for the
        // reset, the read and the store together.
        await(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        // Factory values again: aux 2 option 1, presence sensor off.
        assertEquals(0x03, module.settings[8]);
        assertEquals(app.getString(R.string.select_aux_two_op0), Settings.getSettingById(11).getStatus());
        assertFalse(Settings.getSettingById(7).isState());
        RecyclerView list = screen.findViewById(R.id.settingsList);
        assertEquals(app.getString(R.string.select_aux_two_op0), text(row(list, 11), R.id.text_status));
    }

    @Test
    public void theConfirmDialogShownWithoutItsListenerStillLeavesOnCancel() {
        // Shown directly, so no listener was set; cancel is still expected to finish the screen.
        DialogAdvancedSettings shown = new DialogAdvancedSettings();
        shown.show(screen.getSupportFragmentManager(), "again");
        idle(100);
        shown.getDialog().findViewById(R.id.cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void restoreDefaultStoresTheReplyItHearsForTheActiveCar() {
        confirmFirst();
        Settings aux = Settings.getSettingById(11);
        aux.setStatus(app.getString(R.string.select_aux_two_op3));
        aux.save();
        DialogRestoreDefault restore = new DialogRestoreDefault();
        restore.show(screen.getSupportFragmentManager(), "restore");
        idle(100);
        // The reply kept from setup holds the module's original values, so storing it puts row 11
        // back to option 1 and shows the restore toast.
        restore.onFrameReceived(replies.get(0));
        idle(100);
        assertEquals(app.getString(R.string.restore_config), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.select_aux_two_op0), Settings.getSettingById(11).getStatus());
    }

    /** Door logic and presence time, for an id with no stored row: confirm sends the frame and closes. */
    @Test
    public void doorLogicAndPresenceTimeConfirmWithoutAStoredRow() throws Exception {
        confirmFirst();
        DialogDoorLogic door = new DialogDoorLogic();
        door.setCallback(screen);
        DialogControlPresenceTime presence = new DialogControlPresenceTime();
        presence.setCallback(screen);
        for (DialogFragment d : new DialogFragment[]{door, presence}) {
            Bundle args = new Bundle();
            // Id 27 is not among the stored ids listed in the list test, so neither dialog finds a
            // row for it.
            args.putInt("id_item_settings", 27);
            d.setArguments(args);
            d.show(screen.getSupportFragmentManager(), "row");
            idle(100);
            // The count before submit, so the wait below looks only at a frame sent by this
            // confirm.
            int from = module.received.size();
            d.getDialog().findViewById(R.id.submit).performClick();
            idle(100);
            assertNull(screen.getSupportFragmentManager().findFragmentByTag("row"));
            // The new frame's fifth byte must be 0x30, the same as the fifth byte of the frame
            // asserted in the switch test.
            await(() -> module.received.size() > from && module.received.get(from)[4] == 0x30);
        }
    }

    /**
     * The confirm dialog must be showing; if it is not, the lookup returns null and this throws.
     */
    private void confirmFirst() {
        dialog(R.string.dialog).getDialog().findViewById(R.id.submit).performClick();
        idle(100);
    }

    /**
     * Clicking the row's status text opens its dialog; the tag is a string resource, and a wrong
     * tag yields null.
     */
    private DialogFragment openRow(RecyclerView list, int id, int tag) {
        row(list, id).findViewById(R.id.text_status).performClick();
        idle(100);
        return dialog(tag);
    }

    /** Picks an option of a row dialog and confirms: the chosen status is stored at once. */
    private void choose(DialogFragment d, int listId, int position, int confirmId, int status, int id) {
        RecyclerView options = d.getDialog().findViewById(listId);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        d.getDialog().findViewById(confirmId).performClick();
        // Checked right after confirm, before any idling or read, which is why the status counts
        // as stored at once.
        assertEquals(app.getString(status), Settings.getSettingById(id).getStatus());
    }

    /**
     * Positions 0 to marked are checked: only the marked one shows its check view. The confirm
     * then goes out without a pick and must still reach the module and be followed by a re-read.
     */
    private void keepsTheMarkedValue(DialogFragment d, int listId, int checkId, int marked, int confirmId) throws Exception {
        RecyclerView options = d.getDialog().findViewById(listId);
        for (int i = 0; i <= marked; i++)
            assertEquals(i == marked, options.findViewHolderForAdapterPosition(i).itemView.findViewById(checkId).isShown());
        module.lastReceived = null;
        d.getDialog().findViewById(confirmId).performClick();
        awaitRead(() -> module.lastReceived != null);
    }

    /** The module takes the frame, acknowledges it and the screen reads the settings again. */
    private void awaitRead(BooleanSupplier changed) throws InterruptedException {
        // The change is awaited first because the query can only follow the acknowledged frame;
        // checking the query first could match the previous read.
        await(changed);
        await(() -> java.util.Arrays.equals(QUERY, module.lastReceived));
        // Time for the reply to come back and be stored, then for the refresh posted to the screen.
        Thread.sleep(300);
        idle(1000);
    }

    /**
     * The position comes from the stored order, so the adapter must list rows in that same order;
     * the id must be stored, because indexOf gives -1 otherwise and no view holder exists.
     */
    private android.view.View row(RecyclerView list, int id) {
        // Scrolling and a short idle make RecyclerView bind the row before its view holder is
        // looked up.
        int position = ids(Settings.getSettings(Settings.SETTINGS_ADVANCED, AlarmModule.ADDRESS)).indexOf(id);
        list.scrollToPosition(position);
        idle(10);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns null when no fragment has that tag.
     */
    private DialogFragment dialog(int tag) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(app.getString(tag));
    }

    private static String text(DialogFragment d, int id) {
        return ((TextView) d.getDialog().findViewById(id)).getText().toString();
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<Integer> ids(List<Settings> settings) {
        List<Integer> ids = new ArrayList<>();
        for (Settings s : settings)
            ids.add(s.getSettingId());
        return ids;
    }

    /**
     * Milliseconds here, unlike the seconds-based idle in AppStartTest.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    /** What the module answers to the query sent before the screen opens. */
    private class Replies implements ConnectBluetoothView {
        public void onMessageReceived(ConnectionStatus status) { replies.add(status); }
        public void onScanTimeout() {}
        public void showError(String message) {}
        public void showStatus(String message) {}
        public void onBluetoothEnabled() {}
        public void onConnected(AutoAlarmBluetoothDevice device) {}
        public void onBluetoothUnavailable() {}
        public void showStyle(ProgressView.ProgressStyle style) {}
        public void hide() {}
    }
}
