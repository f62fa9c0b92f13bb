/*
 * Base for the app's screens. On creation it makes the status bar translucent, tints it, and locks
 * the screen to portrait. It shows the device-list, trigger-detail and connection dialog
 * fragments, each replacing any earlier one with the same tag. It checks and requests Bluetooth
 * and location permissions: Bluetooth requests use code 3 and location requests use code 2, and
 * onRequestPermissionsResult turns each code into a toast and an empty hook. Camera and gallery
 * results also go to empty hooks for subclasses, with photoUri holding the photo between steps.
 */
package app.ui2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import app.ui.bluetooth.ConnectionFragment;
import app.ui.bluetooth.DeviceListFragment;
import app.ui.bluetooth.TriggerDetailFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import util.LocationUtils;

public abstract class BaseActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public TextView titleView;
    private Uri photoUri;
    private ProgressDialog progressDialog;
    /**
     * Sets or clears only the translucent-status bit, leaving the other window flags as they were;
     * the attributes take effect only when written back with setAttributes.
     */
    private void setTranslucentStatus(boolean flag) {
        Window w = getWindow();
        WindowManager.LayoutParams winParams = w.getAttributes();
        // translucent status bar flag
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (flag) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        w.setAttributes(winParams);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
    }

    public void showInfoDialog() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // Any dialog already shown under this tag is removed first, so repeated calls leave one
        // dialog.
        Fragment frag = fragmentManager.findFragmentByTag(this.getString(2131886244));
        if (frag != null) {
            fragmentManager.beginTransaction().remove(frag).commit();
        }

        DeviceListFragment dialogFragment = new DeviceListFragment();
        dialogFragment.show(fragmentManager, this.getString(2131886244));
    }

    public void showTriggerDialog(String lastTrigger, String lastTriggerTime) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment frag = fragmentManager.findFragmentByTag(this.getString(2131886279));
        Bundle bun = new Bundle();
        // The two strings reach the dialog as fragment arguments under these keys.
        bun.putString("last_trigger", lastTrigger);
        bun.putString("last_trigger_time", lastTriggerTime);
        if (frag != null) {
            fragmentManager.beginTransaction().remove(frag).commit();
        }

        TriggerDetailFragment dialogFragment = new TriggerDetailFragment();
        dialogFragment.setArguments(bun);
        dialogFragment.show(fragmentManager, this.getString(2131886279));
    }

    public void showHelpDialog() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment frag = fragmentManager.findFragmentByTag(this.getString(2131886245));
        if (frag != null) {
            fragmentManager.beginTransaction().remove(frag).commit();
        }

        ConnectionFragment dialogFragment = new ConnectionFragment();
        dialogFragment.show(fragmentManager, this.getString(2131886245));
    }

    public boolean hasBluetoothConnectPermission() {
        // Below Android 12 (S) there is no runtime BLUETOOTH_CONNECT permission, so the method
        // returns true. The variable first holds the SDK level and then the permission status.
        int permissionStatus = android.os.Build.VERSION.SDK_INT;
        if (permissionStatus >= Build.VERSION_CODES.S) {
            permissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public boolean hasBluetoothScanPermission() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        int permissionStatus = 0;
        // On S and later, scanning needs BLUETOOTH_SCAN; on earlier versions it is gated by fine
        // location, so that permission is checked instead.
        if (sdk >= Build.VERSION_CODES.S) {
            permissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);
        } else {
            permissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public boolean checkLocationPermission() {
        // With location services off, it returns false without asking for anything. With the
        // permission missing, it starts a request whose answer arrives in
        // onRequestPermissionsResult with code 2, and it still returns false.
        boolean locationEnabled = LocationUtils.isLocationEnabled(this);
        if (!locationEnabled) {
            return false;
        }
        if (!this.hasLocationPermission()) {
            this.requestLocationPermission();
            return false;
        }
        return true;
    }

    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onBluetoothReady() {

    }

    public void onTabsReady() {

    }

    public boolean hasPairedDevices() {
        long count = AutoAlarmBluetoothDevice.count();
        // True when the stored device count is above zero.
        return count > 0;
    }

    public void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    public void showProgress() {
        // The dialog is dismissed first, so the isShowing check below is false and a fresh dialog
        // is built on each call. Any exception while creating or showing it is swallowed, leaving
        // no dialog on screen.
        this.dismissProgress();

        try {
            if (this.progressDialog == null || !this.progressDialog.isShowing()) {
                this.progressDialog = new ProgressDialog(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                this.progressDialog.setMessage(this.getString(2131886564));
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            }
        } catch (Exception error) {
        }
    }

    public void finish() {
        super.finish();
    }

    public void onPermissionGranted() {

    }

    public void onSecondaryPermissionGranted() {

    }

    public void requestBluetoothConnectPermission() {
        // When a rationale is due, only a toast is shown and no request is made; otherwise the
        // request uses code 3.
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT);
        if (showRationale) {
            Toast.makeText(this, 2131886365, Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 3);
        }
    }

    public void requestBluetoothScanPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_SCAN);
            if (showRationale) {
                Toast.makeText(this, 2131886365, Toast.LENGTH_LONG).show();
            } else {
                // Asks for scan, connect and fine location together; the result handler checks
                // only the first grant, which is BLUETOOTH_SCAN.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION}, 3);
            }
        } else {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (showRationale) {
                Toast.makeText(this, 2131886365, Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
            }
        }
    }

    public void requestLocationPermission() {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (showRationale) {
            Toast.makeText(this, 2131886365, Toast.LENGTH_LONG).show();
        } else {
            // Code 2 sends the answer to the location branch of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }
    }

    public void setStatusBarColor(int color) {
        // A new tint manager is made on each call, and it tints both the status bar and the
        // navigation bar with the same color.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(color);
    }

    public void setActionBarColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        // Needs a support action bar already set, for example through setupToolbar or
        // setupBasicToolbar; otherwise getSupportActionBar returns null.
        this.getSupportActionBar().setBackgroundDrawable(drawable);
        this.setStatusBarColor(color);
    }

    public void setupToolbar( String title, boolean toolbarVisible) {
        // The toolbar is optional here, but titleView and bToolbar are used without a null check,
        // so the layout must contain both. bToolbar is only ever made visible here, never hidden.
        this.toolbar = this.findViewById(2131296848);
        if (this.toolbar != null) {
            this.setSupportActionBar(this.toolbar);
        }

        this.titleView = this.findViewById(2131296850);
        this.titleView.setText(title);
        View bToolbar = this.findViewById(2131296364);
        if (toolbarVisible) {
            bToolbar.setVisibility(View.VISIBLE);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: photo taken with the camera
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // With no URI to hand over, it only logs and returns; the hooks are not called.
                if (this.photoUri == null) {
                    Log.i("CameraTest", "photoUri " + (this.photoUri == null));
                    return;
                }

                // A NullPointerException from the hook triggers exactly one retry with the same
                // URI; if that also fails, the failure goes to onPhotoError.
                try {
                    this.onPhotoSelected(this.photoUri, true);
                } catch (NullPointerException error) {
                    try {
                        this.onPhotoSelected(this.photoUri, true);
                    } catch (Exception e) {
                        this.onPhotoError(this.getString(2131886561), this.getString(2131886354));
                    }
                }

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, 2131886343, Toast.LENGTH_SHORT).show();
            } else {
                this.onPhotoError(this.getString(2131886561), this.getString(2131886354));
            }
        }
        // 200: photo picked from the gallery
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                Log.i("BaseActivity", "Select result OK");

                try {
                    // If data is null, the NullPointerException is caught and the hook runs again
                    // with whatever photoUri already held; a failure on that second call is
                    // ignored.
                    this.photoUri = data.getData();
                    this.onPhotoSelected(this.photoUri, false);
                } catch (NullPointerException error) {
                    try {
                        this.onPhotoSelected(this.photoUri, false);
                    } catch (Exception e) {
                    }
                }

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, 2131886343, Toast.LENGTH_SHORT).show();
            } else {
                this.onPhotoError(this.getString(2131886561), this.getString(2131886354));
            }
        }

    }

    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same transition pair as startActivity.
        this.overridePendingTransition(17432576, 17432577);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen gets the translucent tinted status bar and is locked to portrait.
        this.setTranslucentStatus(true);
        this.setStatusBarColor(ContextCompat.getColor(this.getBaseContext(), 2131100467));
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The menu item with this id finishes the activity; all other items go to the superclass.
        if (itemId == 16908332) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dispatch by request code: 3 and 2 both call onPermissionGranted, and 1 calls
        // onSecondaryPermissionGranted, each with its own granted or denied toast. Only the first
        // grant result is read, so an empty array, as from a cancelled request, counts as denied.
        // Other codes do nothing.
        if (requestCode != 1) {
            if (requestCode != 2) {
                if (requestCode == 3) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, 2131886348, Toast.LENGTH_LONG).show();
                        this.onPermissionGranted();
                    } else {
                        Toast.makeText(this, 2131886347, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, 2131886361, Toast.LENGTH_LONG).show();
                this.onPermissionGranted();
            } else {
                Toast.makeText(this, 2131886359, Toast.LENGTH_LONG).show();
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, 2131886370, Toast.LENGTH_LONG).show();
            this.onSecondaryPermissionGranted();
        } else {
            Toast.makeText(this, 2131886369, Toast.LENGTH_LONG).show();
        }

    }

    public void setupBasicToolbar() {
        // A lighter form of setupToolbar that looks up a different toolbar id and touches no title
        // or other views.
        this.toolbar = this.findViewById(2131296849);
        if (this.toolbar != null) {
            this.setSupportActionBar(this.toolbar);
        }

    }

    public void onPhotoSelected(Uri uri, boolean fromCamera) {

    }

    public void onPhotoError(String title, String message) {

    }

    public void showToast(int messageRes) {
        Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show();
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every startActivity(Intent) call applies this transition right after starting the
        // activity.
        this.overridePendingTransition(17432576, 17432577);
    }

    public void showToastAsync(final String message) {
        // Posting to the UI thread lets background callers show a toast, which must be shown from
        // the main thread.
        this.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(BaseActivity.this.getBaseContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
