/*
 * Drives the home screen end to end for a stored car. Each test plugs in the alarm module object,
 * lets the launcher route to home, and then checks the byte frames the module received, the
 * preferences and records its replies write, and the views, fragments and dialogs home shows.
 * Waiting mixes Robolectric looper time with real sleeps, because some work does not advance with
 * looper time alone. Helpers search module.received by the command byte at index 4. Teardown
 * destroys the activity, stops the link service and unplugs the module inside a finally block, so
 * no connection outlives a test.
 */
package br.com.bridelix.AutoAlarm.activity.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.orm.SugarRecord;

import app.comm.CommService;
import app.fragment.AlarmAnimationFragment;
import app.fragment.DeviceInfoFragment;
import app.fragment.MapFragment;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.ActivityLauncher;
import br.com.bridelix.AutoAlarm.activity.settings.ActivitySettings;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.model.LastLocation;
import br.com.bridelix.AutoAlarm.model.Settings;
import br.com.bridelix.AutoAlarm.service.PingConnectionService;
import settings.SettingsStore;
import stubs.module.AlarmModule;

/** The home screen as the app opens it for a stored car, driving the alarm module stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmModule.Bonding.class)
public class ActivityHomeTest {

    /**
     * An address the module does not answer. A car stored with it and made active stays offline,
     * as openOffline checks.
     */
    private static final String FAR = "00:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore store = SettingsStore.getInstance(app);
    private AlarmModule module;
    private ActivityController<ActivityHome> controller;
    private ActivityHome home;

    @Before
    public void storeCar() {
        // Grants the runtime permissions before each test.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        AutoAlarmBluetoothDevice car = new AutoAlarmBluetoothDevice(AlarmModule.NAME, AlarmModule.ADDRESS, "Meu carro");
        // Set to true so opensConnectedAndReadsTheModule can see the ping's reply turn it false.
        car.setExpotDevice(true);
        // Saved as the active car, which makes the launcher route to home.
        car.save(true);
    }

    @After
    public void unplug() throws Exception {
        try {
            // controller is null when a test never launched home, or already destroyed it as
            // settingsEntry does before relaunching.
            if (controller != null)
                controller.pause().stop().destroy();
        } finally {
            // A link left up would carry into the next test.
            CommService.getInstance().stop();
            if (module != null)
                module.unplug();
        }
    }

    /** Job 1: connects on open, asks for the state, pings, stores the 0x3A reply; the aux-two icon follows it. */
    @Test
    public void opensConnectedAndReadsTheModule() throws Exception {
        open();
        // The first frame home sends carries command 0x11. frame(0, c) then finds the latest frame
        // with command c since the start.
        assertEquals(0x11, module.received.get(0)[4]);
        assertEquals(0x01, frame(0, 0x01)[4]);
        assertEquals(0x3A, frame(0, 0x3A)[4]);
        // get(true) returns true for a missing key, so false here means the reply wrote the door
        // state.
        assertFalse(store.booleanPref("key_state_door").get(true));
        // Model 0x85 in the ping's reply is no export device.
        assertFalse(AutoAlarmBluetoothDevice.getDeviceByAddress(AlarmModule.ADDRESS).isExpotDevice());
        assertEquals("Opção 2", store.stringPref("key_aux_two").get(""));
        assertEquals(home.getString(R.string.open_door), text(R.id.aux_two_text));
        assertEquals(R.drawable.ic_door_open, drawableId(home.findViewById(R.id.aux_two_image)));
        // Exactly one Settings row with setting_id 11 exists for the address, so the handshake
        // does not store it twice.
        assertEquals(1, SugarRecord.find(Settings.class, "setting_id = ? and address = ?", "11", AlarmModule.ADDRESS).size());
    }

    /** Job 2: arm and disarm send 0x10 with the flags; the module's indication sets the door state and the button's alpha. */
    @Test
    public void armAndDisarmFollowTheModule() throws Exception {
        open();
        View alarmButton = home.findViewById(R.id.alarm_button);
        // from marks the list length before the click, so awaitFrame only looks at frames sent
        // after it.
        int from = module.received.size();
        click(R.id.arm_alarm);
        // Against the disarm frame below, byte 5 is 3 for arm and 2 for disarm. Bytes 6 to 8 carry
        // the toggles, all on at this point.
        assertArrayEquals(bytes(0xDD, 'R', 0, 0, 0x10, 3, 1, 1, 1, 0, 0, 0xBB), awaitFrame(from, 0x10));
        await(() -> store.booleanPref("key_state_door").get(false));
        assertTrue(module.armed);
        // After 200 ms of looper time the alarm button is dimmed to 0.2 alpha while armed; it goes
        // back to 1 after disarming.
        idle(200);
        assertEquals(0.2f, alarmButton.getAlpha(), 0);
        // Ultrasound on: no warning.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.getClass() == AlertDialog.class));

        from = module.received.size();
        click(R.id.disarm_alarm);
        assertArrayEquals(bytes(0xDD, 'R', 0, 0, 0x10, 2, 1, 1, 1, 0, 0, 0xBB), awaitFrame(from, 0x10));
        await(() -> !store.booleanPref("key_state_door").get(true));
        assertFalse(module.armed);
        idle(200);
        assertEquals(1f, alarmButton.getAlpha(), 0);
    }

    /** Job 3: the sound and ultrasound toggles are stored, shown and go in the next frames; arming without ultrasound warns. */
    @Test
    public void togglesGoInTheNextArmAndDisarmFrames() throws Exception {
        open();
        // Each click flips one stored toggle. The asserts read with default true, so a missing key
        // would fail them too.
        click(R.id.arm_button);
        click(R.id.disarm_button);
        click(R.id.ultrasound_layout);
        assertFalse(store.booleanPref("key_state_activate_sound_alarm").get(true));
        assertFalse(store.booleanPref("key_state_deactivate_sound_alarm").get(true));
        assertFalse(store.booleanPref("key_state_ultrasound").get(true));
        assertEquals(home.getString(R.string.ultrasound_off), text(R.id.text_ultrasound));
        assertEquals(R.drawable.btn_alarm_sound_off, drawableId(home.findViewById(R.id.arm_button)));
        assertEquals(R.drawable.ic_ultrasound_off, drawableId(home.findViewById(R.id.ultrasound_icon)));

        int from = module.received.size();
        click(R.id.arm_alarm);
        // The warning is up at the click, yet the arm frame still goes out, as the assert below
        // checks before the dialog is dismissed.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("Ultrassom desativado.", shadowOf(warning).getMessage().toString());
        // Against the frames in armAndDisarmFollowTheModule, bytes 6 and 8 drop from 1 to 0 with
        // the toggles off, while byte 7 stays 1.
        assertArrayEquals(bytes(0xDD, 'R', 0, 0, 0x10, 3, 0, 1, 0, 0, 0, 0xBB), awaitFrame(from, 0x10));
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        from = module.received.size();
        click(R.id.disarm_alarm);
        assertArrayEquals(bytes(0xDD, 'R', 0, 0, 0x10, 2, 0, 1, 0, 0, 0, 0xBB), awaitFrame(from, 0x10));

        // A second click on the arm-sound toggle turns it back on, and its icon follows.
        click(R.id.arm_button);
        assertTrue(store.booleanPref("key_state_activate_sound_alarm").get(false));
        assertEquals(R.drawable.btn_alarm_sound_on, drawableId(home.findViewById(R.id.arm_button)));
    }

    /** Job 4: hold-to-sound repeats while pressed; aux two, siren, panic and the range test send their frames and animations. */
    @Test
    public void controlsSendTheirFramesAndAnimations() throws Exception {
        open();
        View alarmButton = home.findViewById(R.id.alarm_button);
        // The hold ends on release, and on a cancelled touch (a parent takes the gesture).
        for (int end : new int[] {MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            // Each round holds the button down until at least two 0x13 frames arrive, which shows
            // the repeat.
            int held = module.received.size();
            alarmButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
            await(() -> count(held, 0x13) >= 2);
            // The hold's frame has 8 in byte 6 and 2 in byte 7; the other controls below use other
            // values in those two bytes.
            assertArrayEquals(bytes(0xDD, 'R', 0, 0, 0x13, 0, 8, 2, 0, 0, 0, 0xBB), frame(held, 0x13));
            // Animation code 3 is shown while the button is held.
            assertEquals(3, animationCode());
            alarmButton.dispatchTouchEvent(touch(end));
            // A second of real time lets a frame already in flight land before the baseline is
            // taken. Then three looper seconds and half a real second must bring no new 0x13
            // frame.
            Thread.sleep(1000);
            int released = module.received.size();
            idle(3000);
            Thread.sleep(500);
            assertEquals(0, count(released, 0x13));
        }

        // assertSends clicks the control and compares the whole latest frame whose command matches
        // index 4 of the expected bytes.
        assertSends(R.id.aux_two_layout, bytes(0xDD, 'R', 0, 0, 0x13, 0, 7, 0x1E, 0, 0, 0, 0xBB));
        assertSends(R.id.siren_layout, bytes(0xDD, 'R', 0, 0, 0x13, 0, 4, 0x16, 0, 0, 0, 0xBB));
        assertEquals(5, animationCode());
        assertSends(R.id.panic_layout, bytes(0xDD, 'R', 0, 0, 0x13, 0, 6, 0x0A, 0, 0, 0, 0xBB));
        assertEquals(11, animationCode());

        // The range test pings every second until its second tap.
        assertSends(R.id.timer_layout, bytes(0xDD, 'R', 0, 0, 0x13, 0, 5, 1, 0, 0, 0, 0xBB));
        // Code 7 is the range test's animation; it is awaited because it does not show at the
        // click itself.
        await(() -> animationCode() == 7);
        click(R.id.timer_layout);
        // As with the hold, one real second settles any frame in flight; then 1.5 s must bring
        // none.
        Thread.sleep(1000);
        int stopped = module.received.size();
        Thread.sleep(1500);
        assertEquals(0, count(stopped, 0x13));
    }

    /** The range test restarted after a stop runs its own 30 s: the first countdown's end no longer cuts it. */
    @Test
    public void restartedRangeTestRunsItsOwnThirtySeconds() throws Exception {
        open();
        // First start, then stop once its animation shows, then 20 looper seconds before the
        // restart.
        click(R.id.timer_layout);
        await(() -> animationCode() == 7);
        click(R.id.timer_layout);
        idle(20000);
        int from = module.received.size();
        click(R.id.timer_layout);
        awaitFrame(from, 0x13);
        // Fifteen looper seconds after the restart is about 35 s after the first start, past that
        // start's 30 s. Frames must still arrive, so the old countdown did not end the new run.
        idle(15000);
        int late = module.received.size();
        await(() -> count(late, 0x13) > 0);
        // Another 16 s puts the run about 31 s past the restart, so it must have ended; after a
        // real second to settle, 1.5 s must bring no 0x13 frame.
        idle(16000);
        Thread.sleep(1000);
        int ended = module.received.size();
        Thread.sleep(1500);
        assertEquals(0, count(ended, 0x13));
    }

    /** Offline each control shows the not-connected fragment, once, and the toast. */
    @Test
    public void offlineControlsShowNotConnected() throws Exception {
        openOffline();
        for (int id : new int[] {R.id.alarm_button, R.id.siren_layout, R.id.panic_layout, R.id.timer_layout,
                R.id.arm_alarm, R.id.disarm_alarm, R.id.arm_button, R.id.ultrasound_layout, R.id.aux_two_layout}) {
            // Reset each round, so the toast read is the one this control raised.
            ShadowToast.reset();
            // The alarm button is a hold control, so it gets a touch down rather than a click.
            if (id == R.id.alarm_button)
                home.findViewById(id).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
            else
                click(id);
            idle(100);
            assertEquals(home.getString(R.string.toggle_alarm_no_bluetooth_connection), ShadowToast.getTextOfLatestToast());
            assertTrue(container() instanceof DeviceInfoFragment);
        }
        // After all nine controls the manager holds one fragment, so repeated taps do not stack
        // not-connected fragments.
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
    }

    /** Job 5: the last trigger's 0x1A reply opens the trigger dialog with its cause and time. */
    @Test
    public void lastTriggerShowsCauseAndTime() throws Exception {
        open();
        module.trip(2);
        click(R.id.last_shot_layout);
        // The dialog is looked up by the tag of a string resource. Its view only exists once the
        // fragment has been created, so both are awaited.
        await(() -> dialog(2131886279) != null && dialog(2131886279).getView() != null);
        View view = dialog(2131886279).getView();
        assertEquals(home.getString(R.string.alarm_cause_14), ((TextView) view.findViewById(R.id.piddetail_2)).getText().toString());
        String time = ((TextView) view.findViewById(R.id.piddetail_0)).getText().toString();
        // Only the date part is checked, with the dd-MM-yyyy pattern, because the time of day
        // depends on when the reply was built.
        assertTrue(time, time.startsWith(new SimpleDateFormat("dd-MM-yyyy").format(new Date())));
        view.findViewById(R.id.connect_button).performClick();
        idle(100);
        // The button dismisses the dialog, so the tag lookup finds nothing.
        assertNull(dialog(2131886279));
    }

    /** Job 6: help's button sends its 0x10 frame; the info menu makes another stored car active and reopens home. */
    @Test
    public void helpAndCarSwitch() throws Exception {
        // Stored but not active (false), so the devices list holds two rows and this car is
        // position 1.
        new AutoAlarmBluetoothDevice(AlarmModule.NAME, FAR, "Outro carro").save(false);
        open();
        click(R.id.help_layout);
        int from = module.received.size();
        dialog(2131886245).getView().findViewById(R.id.connect_button).performClick();
        // Help's frame uses 4 in byte 5, where arm has 3 and disarm 2.
        assertArrayEquals(bytes(0xDD, 'R', 0, 0, 0x10, 4, 1, 1, 1, 0, 0, 0xBB), awaitFrame(from, 0x10));
        idle(100);
        assertNull(dialog(2131886245));

        shadowOf(home).clickMenuItem(R.id.info_button);
        idle(100);
        View list = dialog(2131886244).getView();
        RecyclerView cars = list.findViewById(R.id.settings_recycler_view);
        assertEquals(2, cars.getAdapter().getItemCount());
        // Choosing the second row and confirming makes FAR active, finishes home and restarts it
        // with the task cleared.
        cars.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_layout).performClick();
        list.findViewById(R.id.connect_button).performClick();
        idle(100);
        assertTrue(home.isFinishing());
        assertEquals(FAR, AutoAlarmBluetoothDevice.getCurrentActiveDevice(app).getAddress());
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), reopened.getComponent().getClassName());
        assertTrue((reopened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Job 7: the container shows the car's label offline (a tap connects), then the animations by code and door state. */
    @Test
    public void controlContainerFollowsTheLink() throws Exception {
        // The adapter is on but no module is plugged in yet, so home's open fails. Eleven looper
        // seconds let that attempt end and the container settle on the info fragment.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        launch();
        idle(11000);
        assertTrue(container() instanceof DeviceInfoFragment);
        View info = container().getView();
        assertEquals("Meu carro", ((TextView) info.findViewById(R.id.device_paired)).getText().toString());

        // The retry that the failed open left pending (5 s of real time) is called off, so that the tap alone connects.
        CommService.getInstance().stop();
        module = AlarmModule.plugIn();
        // Same aux-two setting as open(), which awaitHandshake relies on.
        module.settings[6] = 1;
        info.findViewById(R.id.to_connect).performClick();
        awaitHandshake();
        // Before arming, the door state is false, so the container shows the active animation, and
        // the siren turns it into blinking lights.
        assertEquals(1, animationCode());
        assertEquals(R.drawable.active_alarm_anim, backgroundId());
        click(R.id.siren_layout);
        assertEquals(R.drawable.blink_lights_alarm_anim, backgroundId());
        click(R.id.arm_alarm);
        await(() -> store.booleanPref("key_state_door").get(false));
        idle(100);
        // Once arming sets the door state true, the deactive animation shows and the siren picks
        // the door variant.
        assertEquals(R.drawable.deactive_alarm_anim, backgroundId());
        click(R.id.siren_layout);
        assertEquals(R.drawable.blink_lights_door_alarm_anim, backgroundId());

        new LastLocation(AlarmModule.ADDRESS, -23.55, -46.63, System.currentTimeMillis()).save();
        // Code 2 with a fresh stored location puts the map fragment in the container.
        home.updateAlarmAnimation(2);
        idle(100);
        assertTrue(container() instanceof MapFragment);
    }

    /** Job 8: home starts the keep-alive service, which pings the module while connected. */
    @Test
    public void pingServiceKeepsTheLinkAlive() throws Exception {
        open();
        idle(1000);
        // getNextStartedService only records the start, so the service is built by hand from that
        // intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PingConnectionService.class.getName(), started.getComponent().getClassName());
        // resolveService finds the service only if the manifest declares it for this intent.
        assertTrue(app.getPackageManager().resolveService(started, 0) != null);
        ServiceController<PingConnectionService> service = Robolectric.buildService(PingConnectionService.class, started)
                .create().startCommand(0, 1);
        assertTrue(PingConnectionService.isRunning());
        int from = module.received.size();
        // Ten looper seconds bring at least one ping frame, command 0x01, while connected.
        idle(10000);
        awaitFrame(from, 0x01);
        service.destroy();
        assertFalse(PingConnectionService.isRunning());
        from = module.received.size();
        // After destroy, twenty looper seconds and one real second must bring no ping.
        idle(20000);
        Thread.sleep(1000);
        assertEquals(0, count(from, 0x01));
    }

    /** Job 9: the toolbar's home icon opens settings at once offline, and on the 0x3A reply when connected. */
    @Test
    public void settingsEntry() throws Exception {
        open();
        int from = module.received.size();
        // Connected, the click starts nothing at once. Home first pings and asks for 0x3A, and
        // settings open only after the reply.
        navigationButton().performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        awaitFrame(from, 0x01);
        awaitFrame(from, 0x3A);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ActivitySettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The first home is destroyed and the link stopped. A car at FAR is then made active, so
        // the relaunched home stays offline.
        controller.pause().stop().destroy();
        controller = null;
        new AutoAlarmBluetoothDevice(AlarmModule.NAME, FAR, "Outro carro").save(true);
        CommService.getInstance().stop();
        idle(100);
        launch();
        // Offline, the icon opens settings with no wait, and Settings rows now exist for FAR.
        navigationButton().performClick();
        assertEquals(ActivitySettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SugarRecord.find(Settings.class, "address = ?", FAR).size() > 0);
    }

    /** Job 10: the status bar is translucent, and the layout keeps the toolbar below it. */
    @Test
    public void toolbarStaysBelowTheStatusBar() {
        launch();
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        View decor = home.getWindow().getDecorView();
        // A top system-window inset of 63 px is applied and a layout requested; the toolbar's top
        // in window coordinates must then equal 63.
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 63, 0, 0)).build());
        decor.requestLayout();
        idle(100);
        int[] at = new int[2];
        home.findViewById(R.id.toolbar_basic).getLocationInWindow(at);
        assertEquals(63, at[1]);
    }

    private void open() throws Exception {
        // Plugged in before launch, so home connects when it opens.
        module = AlarmModule.plugIn();
        // Aux two as "open door", so that the icon tells when the 0x3A reply has been taken in.
        module.settings[6] = 1;
        launch();
        // Waits for the aux-two label, then checks the link is up.
        awaitHandshake();
    }

    private void openOffline() throws Exception {
        // Makes FAR active while the module answers only at its own address, so home's connection
        // attempt fails. Eleven looper seconds pass before the link is checked to be down.
        new AutoAlarmBluetoothDevice(AlarmModule.NAME, FAR, "Longe").save(true);
        module = AlarmModule.plugIn();
        launch();
        idle(11000);
        assertFalse(CommService.getInstance().isConnected());
    }

    private void launch() {
        // Builds the launcher and lets its three-second delay run. Home is then built from the
        // intent the launcher started, failing if that intent is not for home.
        Robolectric.buildActivity(ActivityLauncher.class).setup();
        idle(3000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(ActivityHome.class, next).setup();
        home = controller.get();
    }

    private void awaitHandshake() throws Exception {
        await(() -> home.getString(R.string.open_door).equals(text(R.id.aux_two_text)));
        assertTrue(CommService.getInstance().isConnected());
    }

    private void assertSends(int id, byte[] frame) throws Exception {
        int from = module.received.size();
        click(id);
        assertArrayEquals(frame, awaitFrame(from, frame[4]));
    }

    private void click(int id) {
        // Every click is followed by 100 ms of looper time so work the click posted can run.
        home.findViewById(id).performClick();
        idle(100);
    }

    private View navigationButton() {
        Toolbar toolbar = home.findViewById(R.id.toolbar_basic);
        // The toolbar's navigation icon is its ImageButton child, found by type; the first such
        // child is returned.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                return toolbar.getChildAt(i);
        throw new AssertionError("no navigation button");
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private Fragment container() {
        return home.getSupportFragmentManager().findFragmentById(R.id.control_fragment_container);
    }

    private int animationCode() {
        // idle(0) runs the looper tasks already due before the container is read. Returns -1 when
        // the container holds another fragment or none.
        idle(0);
        Fragment shown = container();
        return shown instanceof AlarmAnimationFragment ? shown.getArguments().getInt("alarm_animation_code") : -1;
    }

    private int backgroundId() {
        idle(0);
        // Reads the resource id the main image's background drawable was created from.
        return shadowOf(((ImageView) container().getView().findViewById(R.id.main_image)).getBackground()).getCreatedFromResId();
    }

    private DialogFragment dialog(int tag) {
        // Uses the text of the string resource with that id as the fragment tag; returns null when
        // no such dialog is added.
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(home.getString(tag));
    }

    private static int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private byte[] frame(int from, int cmd) {
        // Scans backward, so the latest frame at or after from with that command is returned, or
        // null if none. cmd is cast to byte so values above 0x7F match the signed stored byte.
        for (int i = module.received.size() - 1; i >= from; i--)
            if (module.received.get(i)[4] == (byte) cmd)
                return module.received.get(i);
        return null;
    }

    private int count(int from, int cmd) {
        // Counts frames with that command from index from to the end of the list.
        int n = 0;
        for (int i = from; i < module.received.size(); i++)
            if (module.received.get(i)[4] == (byte) cmd)
                n++;
        return n;
    }

    private byte[] awaitFrame(int from, int cmd) throws InterruptedException {
        // Waits until a matching frame exists, then returns the latest one.
        await(() -> frame(from, cmd) != null);
        return frame(from, cmd);
    }

    private static MotionEvent touch(int action) {
        // A touch at (10, 10) whose down time and event time are both now.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    private static byte[] bytes(int... v) {
        byte[] r = new byte[v.length];
        // Narrows each int to a byte, so 0xDD and 0xBB become the negative bytes the module
        // records.
        for (int i = 0; i < v.length; i++)
            r[i] = (byte) v[i];
        return r;
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, each with 20 ms of looper time and 20 ms of real sleep, so it
        // gives up after at least six real seconds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a timeout fails the test instead of passing
        // silently.
        assertTrue(done.getAsBoolean());
    }
}
