/*
 * Opens the settings screen the way home does, against a stub alarm module that is bonded through
 * a shadow. It checks the two tabs, the switch to the devices tab, the reload of the alarm tab
 * when advanced settings returns, and both ways back home. FragmentAlarmTest shares the static
 * openFromHome helper: it builds ActivityHome, waits for the CommService link and for the stored
 * settings rows to settle, clicks the home toolbar item, then builds ActivitySettings from the
 * intent home started. plugIn must run first: it grants the permissions, plugs the module in and
 * saves it as the active car. The last test hosts the app settings tab alone, with no car stored.
 */
package br.com.bridelix.AutoAlarm.activity.settings;

import static br.com.bridelix.AutoAlarm.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.orm.SugarRecord;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import br.com.bridelix.AutoAlarm.activity.settings.fragment.FragmentApp;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.model.Settings;
import stubs.module.AlarmModule;

/** Job 1: the tabbed settings screen as home's settings entry opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmModule.Bonding.class, qualifiers = "h1200dp")
public class ActivitySettingsTest {

    /**
     * The stub module's address, which is also the address the stored settings rows are filed
     * under.
     */
    static final String CAR = AlarmModule.ADDRESS;
    private AlarmModule module;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Home's settings entry: connected, it pings the module and opens the settings screen once the
     * module's settings come back.
     */
    public static ActivityController<ActivitySettings> openFromHome(Application app) throws Exception {
        // Setting home up starts the connection, and the test then blocks until CommService
        // reports it connected.
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class).setup();
        await(() -> CommService.getInstance().isConnected());
        // Moves the main looper one second on, so the link's timed ping comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The link's own ping a second in brings a 0x3A reply, which home stores row by row before it
        // checks whether settings were asked for: ask once the rows stop growing, or it opens them too.
        await(() -> SugarRecord.count(Settings.class) > 0);
        // Reads the row count every 100 ms until two reads agree. For counts 5, 9, 9: rows goes 0
        // to 5, then to 9, and the third read matches, so the loop stops.
        for (long rows = 0; rows != SugarRecord.count(Settings.class); Thread.sleep(100))
            rows = SugarRecord.count(Settings.class);
        // On home, the toolbar home item is the settings entry.
        shadowOf(home.get()).clickMenuItem(android.R.id.home);
        // Gives home up to 40 rounds to start its next activity. Each round runs 50 ms of looper
        // time and then sleeps 10 ms of real time, so work on other threads can move on.
        for (int i = 0; i < 40 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The intent home started is reused to build the settings screen, so its extras reach
        // ActivitySettings just as they do in the app.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getName(), opened.getComponent().getClassName());
        // Home is paused and stopped, as it would be when the settings screen covers it.
        home.pause().stop();
        ActivityController<ActivitySettings> settings = Robolectric.buildActivity(ActivitySettings.class, opened).setup();
        // Runs what the new screen posted to the main looper during setup, before the screen is
        // handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }


    @Before
    public void plugIn() throws Exception {
        // Grants Bluetooth and location, so the app's Bluetooth calls pass their permission
        // checks.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        module = AlarmModule.plugIn();
        // save(true) stores this car as the active device.
        new AutoAlarmBluetoothDevice(AlarmModule.NAME, CAR, "Meu carro").save(true);
    }

    @After
    public void unplug() throws Exception {
        // The CommService singleton is stopped before the module goes away.
        CommService.getInstance().stop();
        module.unplug();
    }

    @Test
    public void opensWithBothTabsSwitchesAndReturnsHome() throws Exception {
        ActivityController<ActivitySettings> controller = openFromHome(app);
        ActivitySettings screen = controller.get();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // The tabs come in this order: config first, then devices.
        assertEquals(2, tabs.getTabCount());
        assertEquals(app.getString(R.string.config), tabs.getTabAt(0).getText().toString());
        assertEquals(app.getString(R.string.devices), tabs.getTabAt(1).getText().toString());
        assertEquals(app.getString(R.string.settings), ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());

        // Switching tabs: every page's colour is 0, which keeps the bars as they are.
        Drawable bar = tabs.getBackground();
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager follows the selected tab.
        assertEquals(1, pager.getCurrentItem());
        // The devices page is DevicesFragment from app.devices2, and it must be resumed once it
        // shows.
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof app.devices2.DevicesFragment && f.isResumed()));
        // The very same background object is still in place, so nothing repainted the bar.
        assertSame(bar, tabs.getBackground());

        // Result 911 from advanced settings reloads the alarm tab with what is stored now.
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // getItem(0) on the pager adapter is the alarm tab, and its rows are counted before the
        // reload.
        RecyclerView alarmRows = screen.pagerAdapter.getItem(0).getView().findViewById(R.id.recyclerView);
        int before = alarmRows.getAdapter().getItemCount();
        // The module's settings are listed under their titles, not their descriptions.
        List<String> titles = new ArrayList<>();
        // getChildCount covers only rows that are laid out, and the h1200dp qualifier in @Config
        // gives them room.
        for (int i = 0; i < alarmRows.getChildCount(); i++)
            titles.add(((TextView) alarmRows.getChildAt(i).findViewById(R.id.text1)).getText().toString());
        assertTrue(titles.toString(), titles.contains(app.getString(R.string.Settings_item_ultrasound)));
        assertFalse(titles.contains(app.getString(R.string.Settings_item_ultrasound_description)));
        screen.findViewById(R.id.advanced_settings).performClick();
        // The advanced settings button starts ActivityAdvancedSettings for a result.
        ShadowActivity.IntentForResult advanced = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActivityAdvancedSettings.class.getName(), advanced.intent.getComponent().getClassName());
        // One more alarm-group row for this car is stored while advanced settings is open.
        new Settings(9, "Sensor extra", "Sensor extra ligado", false, "Ligado", Settings.SETTINGS_APP, Settings.SETTINGS_ALARM, CAR).save();
        // Delivering RESULT_OK to that request reloads the list, so the count grows by exactly the
        // stored row.
        shadowOf(screen).receiveResult(advanced.intent, Activity.RESULT_OK, null);
        assertEquals(before + 1, alarmRows.getAdapter().getItemCount());

        // The toolbar arrow and back both lead home.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        // The toolbar up item starts home.
        assertEquals(ActivityHome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Back both finishes this screen and starts home.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(ActivityHome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void theAppSettingsTabOpensEmptyWithNoCarStored() {
        // Removes the car that plugIn saved, so no active device is left.
        AutoAlarmBluetoothDevice.deleteDeviceByAddress(CAR);
        // A bare FragmentActivity hosts the tab on its own, with neither ActivitySettings nor the
        // link around it.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentApp tab = new FragmentApp();
        // commitNow builds the fragment's view at once, so getView is not null on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(tab, "app").commitNow();
        assertEquals(0, ((RecyclerView) tab.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        host.pause().stop().destroy();
    }
}
