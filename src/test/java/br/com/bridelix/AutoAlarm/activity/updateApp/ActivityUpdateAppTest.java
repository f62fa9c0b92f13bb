/*
 * Builds the update screen alone from a plain intent. It checks that the toolbar title is the
 * update-app string and that the action bar shows the up arrow.
 */
package br.com.bridelix.AutoAlarm.activity.updateApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bridelix.AutoAlarm.R;

/** Job 3: the update screen, as the devices tab's row 17 would open it, shows its toolbar with the back arrow. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUpdateAppTest {

    @Test
    public void showsItsToolbar() {
        Application app = RuntimeEnvironment.getApplication();
        // No extras are passed, so the screen must lay out its toolbar without any.
        ActivityUpdateApp screen = Robolectric.buildActivity(ActivityUpdateApp.class, new Intent(app, ActivityUpdateApp.class)).setup().get();
        assertEquals(app.getString(R.string.title_activity_update_app), ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        // DISPLAY_HOME_AS_UP is one bit of the display options, so it is masked out from any other
        // flags that are set.
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
