package br.com.bridelix.AutoAlarm.activity.positronNews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bridelix.AutoAlarm.R;

/** Job 3: the news screen, as the devices tab's row opens it, loads the site in its WebView. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPositronNewsTest {

    @Test
    public void loadsTheSite() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityPositronNews screen = Robolectric.buildActivity(ActivityPositronNews.class,
                new Intent(app, ActivityPositronNews.class)).setup().get();
        // Robolectric's WebView shadow records the URL passed to it, which the next line reads
        // back.
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("http://" + app.getString(R.string.website_url), shadowOf(web).getLastLoadedUrl());
        assertEquals(app.getString(R.string.positron_news), ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
