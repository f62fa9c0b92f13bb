/*
 * Drives a home screen whose buttons change only stored preferences, a saved location and the
 * pictures shown. Each click first flashes the view's background for 80 ms. Most options then swap
 * an AlarmAnimationFragment carrying a type code into content_container_fake, while the lock,
 * unlock and sound icons also write key_state_door and the sound keys in SettingsStore. Unlocking
 * also fetches the last device location and keeps it as the only LastLocation row, under
 * "fake_app", which the map option needs before it opens ActivityMapFake. The paused flag stops
 * fragment swaps between onPause and onResume.
 */
package br.com.bridelix.AutoAlarm.activity.homeFake;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui2.BaseActivity;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.model.LastLocation;
import app.fragment.AlarmAnimationFragment;
import app.fragment.DeviceInfoFragment;
import app.fragment.MapFragment;
import listener.OnItemSelectedListener;
import settings.SettingsStore;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.orm.SugarRecord;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityHomeFake extends BaseActivity implements View.OnClickListener, OnItemSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set in onPause and cleared in onResume. showFragment returns early while it is true, so no
     * fragment transaction is committed while the activity is in the background, where a commit
     * after state is saved throws IllegalStateException.
     */
    boolean paused = false;
    ImageView headerIcon;
    TextView titleText;
    ImageView  unlockIcon;
    ImageView activateSoundIcon;
    ImageView lockIcon;
    ImageView deactivateSoundIcon;
    LinearLayout optionOneLayout;
    LinearLayout optionTwoLayout;
    LinearLayout animationLayout;
    LinearLayout optionFourLayout;
    LinearLayout optionThreeLayout;
    LinearLayout optionSixLayout;
    LinearLayout timerLayout;
    LinearLayout optionEightLayout;
    LinearLayout optionNineLayout;

    SettingsStore dataStore;
    private FragmentManager fragmentManager;
    private GoogleApiClient apiClient;
    private FusedLocationProviderClient locationClient;
    LastLocation savedLocation;
    Location currentLocation;
    /**
     * Holds the Timer of the latest startTimerSequence run; each run creates a new one.
     */
    private Timer timer;

    @Override
    public void onTabsReady() {
        super.onTabsReady();
        setupBasicToolbar();
        optionOneLayout.setOnClickListener(this);
        optionTwoLayout.setOnClickListener(this);
        animationLayout.setOnClickListener(this);
        optionFourLayout.setOnClickListener(this);
        optionThreeLayout.setOnClickListener(this);
        optionSixLayout.setOnClickListener(this);
        timerLayout.setOnClickListener(this);
        optionEightLayout.setOnClickListener(this);
        optionNineLayout.setOnClickListener(this);
        unlockIcon.setOnClickListener(this);
        activateSoundIcon.setOnClickListener(this);
        lockIcon.setOnClickListener(this);
        deactivateSoundIcon.setOnClickListener(this);
        // Both sound icons start from key_state_activate_sound_alarm (default true). The
        // deactivate icon follows its own key only after it is tapped.
        updateSoundIcons(activateSoundIcon, deactivateSoundIcon, dataStore.booleanPref("key_state_activate_sound_alarm").get(true));
        // Adds an AlarmAnimationFragment with type 0, without the paused check that showFragment
        // makes.
        showDefaultFragment();
    }

    /**
     * true puts the no-sound picture on both icons and false puts the bell on both, the same
     * mapping that toggleSoundIcon leaves behind.
     */
    private void updateSoundIcons(ImageView firstIcon, ImageView secondIcon, Boolean isActive) {
        if (isActive) {
            firstIcon.setImageResource(R.drawable.ic_fake_silver_selector_no_sound);
            secondIcon.setImageResource(R.drawable.ic_fake_silver_selector_no_sound);
        } else {
            firstIcon.setImageResource(R.drawable.ic_fake_bell);
            secondIcon.setImageResource(R.drawable.ic_fake_bell);
        }
    }

    /**
     * Flips the stored boolean at key (default true) and sets the icon for the new value. Stored
     * true becomes false with the bell, and false becomes true with the no-sound icon. Each write
     * is saved at once.
     */
    private void toggleSoundIcon(ImageView icon, String key) {
        if (dataStore.booleanPref(key).get(true).booleanValue()) {
            icon.setImageResource(R.drawable.ic_fake_bell);
            dataStore.booleanPref(key).put(false).save();
        } else {
            icon.setImageResource(R.drawable.ic_fake_silver_selector_no_sound);
            dataStore.booleanPref(key).put(true).save();
        }
    }

    private void showDefaultFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_container_fake, createFragment(1, 0));
        fragmentTransaction.commit();
    }

    /**
     * Shows animation type 7 once a second for about three seconds. The Timer fires at 0, 1000 and
     * 2000 ms, and maybe once more near 3000 ms depending on which runs first. Each swap is posted
     * to the UI thread because TimerTask runs on the Timer's own thread. The Handler is made on
     * the calling UI thread during onClick; after 3000 ms it cancels the timer and resets the
     * color of timerLayout.
     */
    private void startTimerSequence() {
        timer = new Timer();
        // The local copy keeps the delayed cancel bound to this run's Timer even if another click
        // replaces the timer field first, so repeated clicks each cancel their own timer.
        final Timer sequenceTimer = timer;
        Handler handler = new Handler();
        class HomeFakeTimerTask extends TimerTask {
            @Override
            public void run() {
                runOnUiThread(() -> showFragment(1, 7));
            }
        }
        HomeFakeTimerTask timerTask = new HomeFakeTimerTask();
        timer.schedule(timerTask, 0, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sequenceTimer.cancel();
                timerLayout.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.bleu_suave_fake));
            }
        }, 3000);

    }

    @Override
    public void onClick(View view) {
        // Every click flashes first. The color set below for option_three_fake and option_four is
        // therefore reset to bleu_suave_fake when the flash ends 80 ms later.
        flashBackground(view);
        // Unlock saves the location and shows type 1, and lock shows type 2. option_seven runs the
        // timer; option_six, option_eight and option_nine show type 9; option_three_fake shows
        // type 5 and option_four type 11. option_five opens the map, and option_one and option_two
        // show type 3. The sound icons set the door flag and toggle a sound key.
        int id = view.getId();
        if (id != R.id.icon_fake_unlock) {
            if (id != R.id.icon_fake_lock) {
                if (id != R.id.option_seven) {
                    if (id != R.id.option_six) {
                        if (id != R.id.option_three_fake) {
                            if (id != R.id.option_four) {
                                if (id != R.id.option_five) {
                                    if (id != R.id.option_nine) {
                                        if (id != R.id.option_eight) {
                                            switch (id) {
                                                case R.id.option_one:
                                                    showFragment(1, 3);
                                                    break;
                                                case R.id.option_two:
                                                    showFragment(1, 3);
                                                    break;
                                                case R.id.icon_fake_activate_sound:
                                                    // The activate sound icon sets key_state_door to
                                                    // false and the deactivate icon sets it to true, the
                                                    // same values that unlockDoor and lockDoor write.
                                                    dataStore.booleanPref("key_state_door").put(false).save();
                                                    toggleSoundIcon(activateSoundIcon, "key_state_activate_sound_alarm");
                                                    break;
                                                case R.id.icon_fake_deactivate_sound:
                                                    dataStore.booleanPref("key_state_door").put(true).save();
                                                    toggleSoundIcon(deactivateSoundIcon, "key_state_deactivate_sound_alarm");
                                                    break;
                                            }
                                        } else {
                                            showFragment(1, 9);
                                        }
                                    } else {
                                        showFragment(1, 9);
                                    }
                                } else {
                                    // The map opens only when a "fake_app" LastLocation row
                                    // exists, such as one saved after an unlock. Otherwise a toast
                                    // is shown.
                                    if (LastLocation.getLastLocationByAddress("fake_app") != null) {
                                        startActivity(new Intent(this, ActivityMapFake.class));
                                    } else {
                                        showToastAsync(getString(2131886277));
                                    }
                                }
                            } else {
                                optionFourLayout.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.bleu_fake));
                                showFragment(1, 11);
                            }
                        } else {
                            animationLayout.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.bleu_fake));
                            showFragment(1, 5);
                        }
                    } else {
                        showFragment(1, 9);
                    }
                } else {
                    startTimerSequence();
                }
            } else {
                lockDoor();
            }
        } else {
            // The location request completes later, so unlockDoor's fragment and door flag are set
            // before any location is saved.
            fetchLastLocation();
            unlockDoor();
        }
    }

    private void fetchLastLocation() {
        locationClient.getLastLocation().addOnCompleteListener((task -> handleLocationTask(task)));
    }

    private void handleLocationTask(Task task) {
        // A failed task or a null result saves nothing, and any earlier row stays as it was.
        if (task.isSuccessful() && task.getResult() != null) {
            saveLocation((Location) task.getResult());
        }
    }

    private void showFragment(int position, int type) {
        if (paused) return;
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each call replaces whatever fragment is in content_container_fake, so only the latest
        // animation is shown.
        fragmentTransaction.replace(R.id.content_container_fake, createFragment(position, type));
        fragmentTransaction.commit();
    }

    /**
     * Shows type 1 and stores key_state_door as false. lockDoor mirrors it with type 2 and true.
     */
    private void unlockDoor() {
        showFragment(1, 1);
        dataStore.booleanPref("key_state_door").put(false).save();
    }

    private void flashBackground(View view) {
        view.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.bleu_fake));
        // The Handler is created on the UI thread during onClick. The reset runs there 80 ms later
        // and restores bleu_suave_fake, whatever color the view had before.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.bleu_suave_fake));
            }
        }, 80);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    private void lockDoor() {
        showFragment(1, 2);
        dataStore.booleanPref("key_state_door").put(true).save();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Does the same save as saveLocation, but only when apiClient is set and returns a last
        // location.
        if (apiClient != null) {
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (currentLocation != null) {
                AutoAlarmBluetoothDevice.getCurrentActiveDevice(this);
                savedLocation = new LastLocation("fake_app", currentLocation.getLatitude(), currentLocation.getLongitude(), System.currentTimeMillis());
                SugarRecord.deleteAll(LastLocation.class);
                Log.d("ActivityHome","onConnected: SALVANDO");
                savedLocation.save();
            }
        }
    }

    private  void saveLocation(Location myLocation){
        savedLocation = new LastLocation("fake_app", myLocation.getLatitude(), myLocation.getLongitude(), System.currentTimeMillis());
        // Deleting every LastLocation row before saving leaves the table holding only this latest
        // location. The time is in milliseconds since the epoch and feeds the time-ago label in
        // ActivityMapFake.
        SugarRecord.deleteAll(LastLocation.class);
        Log.d("ActivityHome","onConnected: SALVANDO");
        savedLocation.save();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * position 1 gives an AlarmAnimationFragment with type stored under "alarm_animation_code",
     * and 2 gives a MapFragment. 0 or any other value gives a DeviceInfoFragment with empty
     * arguments. For example, createFragment(1, 7) builds the timer's animation.
     */
    public Fragment createFragment(int position, int type) {
        Bundle args = new Bundle();
        Fragment fragment;
        switch (position) {
                case 0:
                    fragment = Fragment.instantiate(this, DeviceInfoFragment.class.getName(), args);
                    break;
                case 1:
                    args.putInt("alarm_animation_code", type);
                    fragment = Fragment.instantiate(this, AlarmAnimationFragment.class.getName(), args);
                    break;
                case 2:
                    fragment = Fragment.instantiate(this, MapFragment.class.getName(), args);
                    break;
                default:
                    fragment = Fragment.instantiate(this, DeviceInfoFragment.class.getName(), args);
            }
            return fragment;
    }

    @Override
    public void onItemSelected(int menuId) {
        // The menu id is used as the fragment position with type 0. Id 1 shows animation type 0, 2
        // shows the map and anything else shows the device info.
        showFragment(menuId, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and dataStore must be set before onTabsReady, which registers listeners and
        // reads the sound preference.
        setContentView(R.layout.activity_home_fake);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        dataStore = SettingsStore.getInstance(this);
        headerIcon = findViewById(R.id.icon_header_fake);
        titleText = findViewById(R.id.home_fake_title);
        unlockIcon = findViewById(R.id.icon_fake_unlock);
        activateSoundIcon = findViewById(R.id.icon_fake_activate_sound);
        lockIcon = findViewById(R.id.icon_fake_lock);
        deactivateSoundIcon = findViewById(R.id.icon_fake_deactivate_sound);
        optionOneLayout = findViewById(R.id.option_one);
        optionTwoLayout = findViewById(R.id.option_two);
        animationLayout = findViewById(R.id.option_three_fake);
        optionFourLayout = findViewById(R.id.option_four);
        // Field names don't follow the ids: animationLayout is option_three_fake,
        // optionThreeLayout is option_five and timerLayout is option_seven.
        optionThreeLayout = findViewById(R.id.option_five);
        optionSixLayout = findViewById(R.id.option_six);
        timerLayout = findViewById(R.id.option_seven);
        optionEightLayout = findViewById(R.id.option_eight);
        optionNineLayout = findViewById(R.id.option_nine);
        onTabsReady();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
