/*
 * Starts the app from ActivityLauncher under Robolectric, with an AlarmModule plugged in and the
 * Bluetooth permissions granted, and follows where the launcher leads. Time passes for the splash
 * only while a test idles the main looper. startFromLauncher idles three seconds, takes the intent
 * the splash started and builds that activity, keeping its controller in reached. The @After step
 * tears that activity down, then stops CommService and unplugs the module. One test also prints
 * the reached screen's visible texts and draws it to a PNG.
 */
package br.com.bridelix.AutoAlarm.activity;

import static br.com.bridelix.AutoAlarm.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.comm.CommService;
import br.com.bridelix.AutoAlarm.activity.connection.ActivityConnection;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import settings.SettingsStore;
import stubs.module.AlarmModule;

/** The app as it starts from the launcher, with the alarm module stand-in next to the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmModule.Bonding.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AlarmModule module;
    /**
     * Every test sets this, so unplug can always pause, stop and destroy the activity it last
     * built.
     */
    private ActivityController<? extends Activity> reached;

    @Before
    public void plugIn() throws Exception {
        // Granted before the module is plugged in or any screen is built, so every run starts with
        // all three permissions present.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        module = AlarmModule.plugIn();
    }

    @After
    public void unplug() throws Exception {
        // Teardown order: the activity first, then the shared CommService connection, then the
        // module it talks to.
        reached.pause().stop().destroy();
        CommService.getInstance().stop();
        module.unplug();
    }

    @Test
    public void storedCarOpensHomeWhichConnectsToIt() throws Exception {
        // A saved device with the module's name and address is what the launcher is expected to
        // find; the assertion below expects ActivityHome instead of the connection screen.
        new AutoAlarmBluetoothDevice(AlarmModule.NAME, AlarmModule.ADDRESS, "Meu carro").save(true);

        Activity home = startFromLauncher();

        assertTrue(home instanceof ActivityHome);
        // Once connected it asks for the alarm's state; the module's "disarmed" comes back to the screen.
        await(() -> !SettingsStore.getInstance(app).booleanPref("key_state_door").get(true));
        assertTrue(CommService.getInstance().isConnected());
        assertEquals(AlarmModule.ADDRESS, CommService.getInstance().getDevice().getAddress());
    }

    /** The splash opens the next screen once, three seconds after it last came back; a closed splash opens none. */
    @Test
    public void splashOpensTheNextScreenOnce() {
        reached = Robolectric.buildActivity(ActivityLauncher.class).setup();
        // Timing traced: setup at 0 s, idle to 2 s, pause and resume at 2 s, idle to 4 s with
        // nothing started, idle to 5 s, which is three seconds after the resume, and
        // ActivityConnection is started.
        idle(2);
        reached.pause().resume();
        idle(2);
        // getNextStartedActivity consumes the intent it returns, so each later null shows that no
        // further start happened.
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(1);
        assertEquals(ActivityConnection.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Five more seconds with no second start proves the resumed splash opens the next screen
        // only once.
        idle(5);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Turned while showing: the splash comes back once.
        Robolectric.buildActivity(ActivityLauncher.class).setup().recreate();
        idle(3);
        assertEquals(ActivityConnection.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        idle(5);
        assertNull(shadowOf(app).getNextStartedActivity());

        // This splash is destroyed before its three seconds pass, so even after five seconds
        // nothing is started.
        Robolectric.buildActivity(ActivityLauncher.class).setup().pause().stop().destroy();
        idle(5);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The README's start command: prints what the first screen shows and saves it to target/start.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void start() throws Exception {
        Activity screen = startFromLauncher();
        View decor = screen.getWindow().getDecorView();
        // Robolectric has no status bar: its insets are handed in as a phone's window hands them.
        int bar = app.getResources().getDimensionPixelSize(app.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, bar, 0, 0)).build());
        // The layout is requested and the looper idled for a second so the views are measured and
        // placed with the new insets before reading or drawing them.
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(decor);

        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The path is relative to the JVM's working directory, and mkdirs creates target if it is
        // missing.
        File png = new File(System.getProperty("user.dir"), "target/start.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        // The reached screen must still be open after layout and drawing.
        assertFalse(screen.isFinishing());
    }

    private Activity startFromLauncher() {
        Robolectric.buildActivity(ActivityLauncher.class).setup();
        // Three seconds is the splash delay that splashOpensTheNextScreenOnce measures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(app).getNextStartedActivity();
        // The activity is built with the started intent itself, so any extras the splash put in
        // reach it.
        reached = Robolectric.buildActivity(classOf(next), next).setup();
        return reached.get();
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * A missing class becomes an AssertionError so the test fails outright; asSubclass throws
     * ClassCastException for a class that is not an Activity.
     */
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first walk that skips any subtree not shown on screen and prints each non-empty
     * TextView text, buttons included, indented by two spaces.
     */
    private static void printTexts(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
