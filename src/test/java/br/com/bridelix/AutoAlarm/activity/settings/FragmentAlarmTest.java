/*
 * Exercises the alarm tab of the settings screen against the stub module. Every test but one opens
 * the screen through ActivitySettingsTest.openFromHome; show then stores the screen and picks the
 * FragmentAlarm out of its fragments into tab. The tests tap rows, found by setting id through
 * inRow, and then poll with await until one of these reaches its expected value: the module's
 * settings bytes, its last received frame, the stored Settings rows or the row texts. The dialog
 * on show is read by the fragment_show_info tag. The size of CommService's private listeners list
 * shows whether a dialog added its listener and removed it again.
 */
package br.com.bridelix.AutoAlarm.activity.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowActivity;

import app.comm.CommService;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.advancedSettings.ActivityAdvancedSettings;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;
import br.com.bridelix.AutoAlarm.activity.settings.dialogs.DialogChooseBeep;
import br.com.bridelix.AutoAlarm.activity.settings.dialogs.DialogChooseLevel;
import br.com.bridelix.AutoAlarm.activity.settings.dialogs.DialogChooseSiren;
import br.com.bridelix.AutoAlarm.activity.settings.dialogs.DialogInfoSetting;
import br.com.bridelix.AutoAlarm.activity.settings.dialogs.DialogSettingsWarning;
import br.com.bridelix.AutoAlarm.activity.settings.fragment.FragmentAlarm;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.model.Settings;
import stubs.module.AlarmModule;

/**
 * The alarm tab of the settings screen, opened as home opens it: home connects to the module and stores
 * its 0x3A reply, then starts ActivitySettings. Rows by setting id: 2, 3 and 8 switches (entry and exit
 * delay, listen mode), 4 beep, 6 siren, 10 ultrasound level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmModule.Bonding.class, qualifiers = "w360dp-h1000dp")
public class FragmentAlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AlarmModule module;
    /**
     * Set by show and torn down in unplug, so every test must open a screen.
     */
    private ActivityController<ActivitySettings> screen;
    /**
     * The alarm tab found by show; it stays null if the screen holds none.
     */
    private FragmentAlarm tab;

    @Before
    public void plugIn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        module = AlarmModule.plugIn();
        new AutoAlarmBluetoothDevice(AlarmModule.NAME, AlarmModule.ADDRESS, "Meu carro").save(true);
    }

    @After
    public void unplug() throws Exception {
        screen.pause().stop().destroy();
        CommService.getInstance().stop();
        module.unplug();
    }

    /** Home connects, stores the module's settings and its settings entry opens the settings screen. */
    private void openFromHome() throws Exception {
        show(ActivitySettingsTest.openFromHome(app));
    }

    private void show(ActivityController<ActivitySettings> opened) {
        screen = opened;
        // Idles first, so the fragments the screen posted are in the manager when it is searched.
        idle();
        // If the manager held more than one FragmentAlarm, the last one found would be kept.
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments())
            if (f instanceof FragmentAlarm)
                tab = (FragmentAlarm) f;
    }

    @Test
    public void tabListsTheStoredSettingsOfTheActiveCar() throws Exception {
        // Bytes 10 and 11 are set before opening, so home stores them. As the asserts below show,
        // a byte of 3 reads as Beep 4 and as level 4: each status is the byte plus one.
        module.settings[10] = 3;
        module.settings[11] = 3;
        openFromHome();

        RecyclerView rows = tab.getView().findViewById(R.id.recyclerView);
        // There is one row for each stored alarm setting of the module's address.
        assertEquals(Settings.getSettings(Settings.SETTINGS_ALARM, AlarmModule.ADDRESS).size(), rows.getAdapter().getItemCount());
        // Settings byte 8 = 0x03: entry and exit delay on, listen mode off.
        assertTrue(this.<SwitchCompat>inRow(2, R.id.switch_view).isChecked());
        assertTrue(this.<SwitchCompat>inRow(3, R.id.switch_view).isChecked());
        assertFalse(this.<SwitchCompat>inRow(8, R.id.switch_view).isChecked());
        // Rows show the stored title of their setting.
        assertEquals(Settings.getSettingById(2).getTitle(), this.<TextView>inRow(2, R.id.text1).getText().toString());
        assertEquals("Beep 4", status(4));
        assertEquals(app.getString(R.string.siren_1), status(6));
        assertEquals(app.getString(R.string.level_4_text), status(10));
        // When the screen opens with a link, the settings warning dialog shows.
        assertTrue(shown() instanceof DialogSettingsWarning);
    }

    @Test
    public void withoutALinkTheTabShowsItsNotConnectedState() {
        // The screen is built straight from an intent without going through home, so no link was
        // made.
        show(Robolectric.buildActivity(ActivitySettings.class, new Intent(app, ActivitySettings.class)).setup());

        // The placeholder shows, the content is hidden and no dialog appears.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.no_connection_placeholder).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.main_content).getVisibility());
        assertNull(shown());
    }

    @Test
    public void theCarGoingAwayLeadsHome() throws Exception {
        openFromHome();
        // Pulling the module away while the tab is open is enough to send the app home.
        module.unplug();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ActivityHome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSwitchSetsItsBitAndTheAcknowledgementRefreshesTheList() throws Exception {
        openFromHome();
        // The siren changes on the module meanwhile; the refreshed list shows it.
        module.settings[9] = 3;

        // Taps the listen mode switch, setting id 8.
        inRow(8, R.id.switch_view).performClick();

        // Mask 04 and value 04 for settings byte 8, no mask for bytes 5 to 7.
        await(() -> module.settings[8] == 0x07);
        // Bytes 5 to 7 must come out unchanged as 1, 0 and 0x02.
        assertArrayEquals(new byte[]{1, 0, 0x02}, Arrays.copyOfRange(module.settings, 5, 8));
        // Byte 9, now 3, reads as siren_3 only if the acknowledgement led to a fresh read of the
        // module's settings.
        await(() -> app.getString(R.string.siren_3).equals(status(6)));
        // Both the stored row and the switch now hold the new state.
        assertTrue(Settings.getSettingById(8).isState());
        assertTrue(this.<SwitchCompat>inRow(8, R.id.switch_view).isChecked());
    }

    @Test
    public void levelDialogMarksTheModulesLevelAndSetsTheChosenOne() throws Exception {
        openFromHome();
        // Counts the listeners before any dialog opens.
        int listeners = listeners();
        // Stored as level 3; the module is at level 2 now, as its 0x37 reply tells.
        module.settings[11] = 1;

        // Tapping the status of setting 10 opens DialogChooseLevel.
        inRow(10, R.id.text_status).performClick();
        idle();
        DialogChooseLevel dialog = (DialogChooseLevel) shown();
        // While the dialog is open it adds one CommService listener.
        assertEquals(listeners + 1, listeners());
        // The dialog's request carries 0x37 at byte 4, and its reply marks option 1: byte 11 = 1,
        // which is level 2.
        await(() -> module.lastReceived[4] == 0x37 && marked(dialog) == 1);

        // Option 3 is level 4.
        option(dialog, 3).performClick();
        dialog.getView().findViewById(R.id.submit).performClick();
        idle();

        // Submit writes 3 into byte 11. The stored status and the row then both read level_4_text.
        await(() -> module.settings[11] == 3);
        assertEquals(app.getString(R.string.level_4_text), Settings.getSettingById(10).getStatus());
        assertEquals(app.getString(R.string.level_4_text), status(10));
        // The dialog has closed and its listener is gone, so the count is back to where it
        // started.
        assertNull(shown());
        assertEquals(listeners, listeners());
    }

    @Test
    public void theSirenPreviewsReplyShowsTheLevelTheCancelledLevelDialogStored() throws Exception {
        openFromHome();
        // Stored as level 3; the level dialog stores the module's level 2 from its 0x37 reply.
        module.settings[11] = 1;
        inRow(10, R.id.text_status).performClick();
        idle();
        DialogChooseLevel level = (DialogChooseLevel) shown();
        // Waits until the dialog has taken the module's level, which it stores, before cancelling.
        await(() -> marked(level) == 1);
        level.getView().findViewById(R.id.cancel).performClick();
        idle();

        inRow(6, R.id.text_status).performClick();
        idle();
        // Option 3 in the siren dialog sends a preview frame with 0x33 at byte 4.
        option(shown(), 3).performClick();
        await(() -> module.lastReceived[4] == 0x33);
        // The preview's reply shows level 2 in row 10, which is the level the cancelled dialog
        // stored, not the level 3 stored at opening.
        await(() -> app.getString(R.string.level_2_text).equals(status(10)));
    }

    @Test
    public void sirenAndBeepDialogsPreviewEachTapAndSaveTheConfirmedChoice() throws Exception {
        openFromHome();

        inRow(6, R.id.text_status).performClick();
        idle();
        DialogChooseSiren siren = (DialogChooseSiren) shown();
        // Byte 9 starts at 1, so option 1 is marked.
        assertEquals(1, marked(siren));
        option(siren, 3).performClick();
        await(() -> module.lastReceived[4] == 0x33);
        // The preview frame opens with 0xDD and 'R' and ends with 0xBB. The chosen 3 sits in bytes
        // 6 and 8. Byte 5 is 1 and byte 7 is 0 here, the other way round from the beep frame
        // below.
        assertArrayEquals(new byte[]{(byte) 0xDD, 'R', 0, 0, 0x33, 1, 3, 0, 3, 0, 0, (byte) 0xBB}, module.lastReceived);
        // A preview does not write the setting: byte 9 stays 1 until the choice is submitted.
        assertEquals(1, module.settings[9]);
        siren.getView().findViewById(R.id.submit).performClick();
        idle();
        // Submit writes option 3 into byte 9.
        await(() -> module.settings[9] == 3);
        assertEquals(app.getString(R.string.siren_3), status(6));

        inRow(4, R.id.text_status).performClick();
        idle();
        DialogChooseBeep beep = (DialogChooseBeep) shown();
        assertEquals(1, marked(beep));
        option(beep, 4).performClick();
        // The wait is on byte 6, because byte 4 already holds 0x33 from the siren preview.
        await(() -> module.lastReceived[6] == 4);
        assertArrayEquals(new byte[]{(byte) 0xDD, 'R', 0, 0, 0x33, 0, 4, 1, 4, 0, 0, (byte) 0xBB}, module.lastReceived);
        beep.getView().findViewById(R.id.submit).performClick();
        idle();
        // Submit writes option 4 into byte 10.
        await(() -> module.settings[10] == 4);
        // Byte 10 = 4 reads as Beep 5, both in the row and in the stored status.
        assertEquals("Beep 5", status(4));
        assertEquals("Beep 5", Settings.getSettingById(4).getStatus());
    }

    @Test
    public void infoButtonShowsTheRowsTextAndTheWarningLeadsHomeOrCloses() throws Exception {
        openFromHome();
        // The warning is already up as the screen opens.
        DialogSettingsWarning warning = (DialogSettingsWarning) shown();
        // Clears earlier starts, so the next check sees only what cancel started.
        shadowOf(app).clearNextStartedActivities();
        // Cancel on the warning starts home.
        warning.getView().findViewById(R.id.cancel).performClick();
        assertEquals(ActivityHome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Submit closes the warning and leaves the screen where it is.
        warning.getView().findViewById(R.id.submit).performClick();
        idle();
        assertNull(shown());

        // The icon in row 2 opens that setting's info dialog.
        inRow(2, R.id.icon).performClick();
        idle();
        DialogInfoSetting info = (DialogInfoSetting) shown();
        Settings entryDelay = Settings.getSettingById(2);
        // The dialog shows the stored title and info text of setting 2.
        assertEquals(entryDelay.getTitle(), ((TextView) info.getView().findViewById(R.id.title)).getText().toString());
        assertEquals(entryDelay.getInfo(), ((TextView) info.getView().findViewById(R.id.info)).getText().toString());
        info.getView().findViewById(R.id.close_button).performClick();
        idle();
        assertNull(shown());
    }

    @Test
    public void advancedButtonOpensAdvancedSettingsForResult911() throws Exception {
        openFromHome();

        tab.getView().findViewById(R.id.advanced_settings).performClick();

        ShadowActivity.IntentForResult started = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(ActivityAdvancedSettings.class.getName(), started.intent.getComponent().getClassName());
        // The request code is 911.
        assertEquals(911, started.requestCode);
    }

    /** A view of the row of a setting; the tab lists the rows in the order of their ids. */
    private <T extends View> T inRow(int settingId, int id) {
        // Scans the stored list to find the position. An id that is not stored runs past the end
        // and throws IndexOutOfBoundsException.
        int position = 0;
        while (Settings.getSettings(Settings.SETTINGS_ALARM, AlarmModule.ADDRESS).get(position).getSettingId() != settingId)
            position++;
        RecyclerView rows = tab.getView().findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the tall screen
        // qualifier in @Config keeps every row on screen.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String status(int settingId) {
        return this.<TextView>inRow(settingId, R.id.text_status).getText().toString();
    }

    private DialogFragment shown() {
        Fragment f = screen.get().getSupportFragmentManager().findFragmentByTag(app.getString(R.string.fragment_show_info));
        // A fragment under the tag counts only while its dialog is showing; otherwise the result
        // is null.
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog().isShowing() ? (DialogFragment) f : null;
    }

    private static View option(DialogFragment dialog, int position) {
        RecyclerView list = dialog.getView().findViewById(R.id.recyclerView);
        // Returns the row's linear_container, the view that takes the tap.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.linear_container);
    }

    /** The one option whose check shows, or -1. */
    private static int marked(DialogFragment dialog) {
        // Idles first, so the checks reflect the latest binding.
        idle();
        RecyclerView list = dialog.getView().findViewById(R.id.recyclerView);
        int found = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.icon_view).getVisibility() == View.VISIBLE)
                found = found == -1 ? i : -2;
        return found;
    }

    private static int listeners() throws Exception {
        // Reads the private listeners field by reflection, so renaming that field breaks these
        // tests.
        Field field = CommService.class.getDeclaredField("listeners");
        field.setAccessible(true);
        return ((List<?>) field.get(CommService.getInstance())).size();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds of 100 ms looper time and 10 ms real sleep each. That is 20 s of
        // looper time, and at least 2 s of wall clock, before the final assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
