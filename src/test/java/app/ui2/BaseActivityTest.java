/*
 * Runs ActivityConnection under Robolectric to check what every screen gets from its base:
 * permission requests on create and again on resume, the bound toolbar and its title, portrait
 * orientation, a translucent status bar with a tint, the progress dialog, and the toasts for
 * permission results. Each test builds its own activity through an ActivityController, so
 * lifecycle steps happen only when the test calls them.
 */
package app.ui2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.connection.ActivityConnection;

/** Job 4: what BaseActivity gives every screen, seen on the first screen the app opens. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * The Robolectric application, used to grant permissions, read strings and look up colours for
     * the expectations.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenGetsPermissionRequestsToolbarTintAndProgress() {
        // BLUETOOTH_CONNECT is granted before create, yet the create-time request (code 3) is
        // still expected to list it along with BLUETOOTH_SCAN and fine location.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ActivityController<ActivityConnection> controller = Robolectric.buildActivity(ActivityConnection.class).create();
        ActivityConnection screen = controller.get();
        // Only create has run here, so this is the request made while the screen was being
        // created.
        PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(3, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        // After start, resume and visible, the latest request is expected to be code 2 for fine
        // location alone, a second request on top of the create-time one.
        controller.start().resume().visible();
        asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);

        // assertSame, not equals: the toolbar field must be the very view inflated with id
        // toolbar.
        assertSame(screen.findViewById(R.id.toolbar), screen.toolbar);
        assertEquals(app.getString(R.string.asc_header_title_connection), ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        // Bit test on the window flags: any other flags may be set, but FLAG_TRANSLUCENT_STATUS
        // must be among them.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        int tint = ContextCompat.getColor(app, R.color.status_bar);
        boolean tinted = false;
        // Only the decor view's direct children are searched; |= keeps tinted true once any child
        // has a ColorDrawable background of exactly the status_bar colour, and a drawable of
        // another type or colour never counts.
        for (int i = 0; i < decor.getChildCount(); i++) {
            View v = decor.getChildAt(i);
            tinted |= v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == tint;
        }
        assertTrue(tinted);

        screen.showProgress();
        // The cast fails the test if the latest dialog is not a ProgressDialog, so showProgress
        // must have shown one.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(app.getString(R.string.please_wait), shadowOf(progress).getMessage().toString());
        // The same dialog instance must stop showing; a new hidden dialog would not satisfy this.
        screen.dismissProgress();
        assertFalse(progress.isShowing());
    }

    @Test
    public void permissionResultsShowTheirToasts() {
        // setup runs create, start, postCreate, resume and visible in one go.
        ActivityConnection screen = Robolectric.buildActivity(ActivityConnection.class).setup().get();
        // Each row holds a request code, the toast text for a grant and the one for a denial: 1
        // storage, 2 location, 3 Bluetooth.
        int[][] cases = {{1, R.string.permission_storage_granted, R.string.permission_storage_denied},
                {2, R.string.permission_location_granted, R.string.permission_location_denied},
                {3, R.string.permission_bluetooth_granted, R.string.permission_bluetooth_denied}};
        for (int[] c : cases) {
            // The name "p" matches no real permission; the toast is asserted from the request code
            // and the grant result alone.
            screen.onRequestPermissionsResult(c[0], new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(app.getString(c[1]), ShadowToast.getTextOfLatestToast());
            screen.onRequestPermissionsResult(c[0], new String[]{"p"}, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals(app.getString(c[2]), ShadowToast.getTextOfLatestToast());
        }

        // When a rationale is due, only a toast explains it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // Taken before the call so the assertSame below can show that no new permission request
        // was made once a rationale is due.
        PermissionsRequest before = shadowOf(screen).getLastRequestedPermission();
        screen.requestLocationPermission();
        assertEquals(app.getString(R.string.permission_rationale), ShadowToast.getTextOfLatestToast());
        assertSame(before, shadowOf(screen).getLastRequestedPermission());
    }
}
