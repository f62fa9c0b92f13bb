/*
 * Drives the customer service screen under Robolectric. A press on the call button without
 * CALL_PHONE asks for that permission and starts no call. Once the permission is granted, the same
 * press starts an ACTION_CALL to the stored phone number. The website button starts an ACTION_VIEW
 * of the site address.
 */
package br.com.bridelix.AutoAlarm.activity.sac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bridelix.AutoAlarm.R;

/** Job 3: customer service, as the devices tab's row opens it: a call behind CALL_PHONE, and the website. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySacTest {

    @Test
    public void callsOnlyWithThePermissionAndOpensTheWebsite() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the buttons are laid out
        // and take clicks.
        ActivitySac screen = Robolectric.buildActivity(ActivitySac.class, new Intent(app, ActivitySac.class)).setup().get();

        screen.findViewById(R.id.callButton).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Whatever the first press started must not be a call.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(app).getNextStartedActivity().getAction());

        // The grant is made on the shadow application, so the next press sees it.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.callButton).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call's data is the phone string resource with a tel: prefix.
        assertEquals("tel:" + app.getString(R.string.phone), call.getDataString());

        screen.findViewById(R.id.websiteButton).performClick();
        Intent site = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://" + app.getString(R.string.website_url), site.getDataString());
    }
}
