/*
 * Opens the compatibility screen with an explicit intent and checks its description view. The text
 * must contain the word and no raw tag character, which shows the HTML was parsed into spans. The
 * first foreground span must carry the colour resource, and the toolbar must show the screen's
 * title.
 */
package br.com.bridelix.AutoAlarm.activity.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bridelix.AutoAlarm.R;

/** Job 3: the compatibility screen, as the devices tab's row opens it, shows its HTML text with the word in colour. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCompatibilityTest {

    @Test
    public void showsTheHtmlText() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityCompatibility screen = Robolectric.buildActivity(ActivityCompatibility.class,
                new Intent(app, ActivityCompatibility.class)).setup().get();
        TextView message = screen.findViewById(R.id.tv_description_compatibility);
        assertTrue(message.getText().toString(), message.getText().toString().contains("compatível"));
        assertTrue(!message.getText().toString().contains("<"));
        // An empty span array fails here with an index error at colour[0], not with an assertion
        // message.
        ForegroundColorSpan[] colour = ((Spanned) message.getText()).getSpans(0, message.length(), ForegroundColorSpan.class);
        // Both sides OR in a full alpha byte, so only the red, green and blue bytes are compared.
        // A resource colour with alpha 0x80 still matches a span with alpha 0xFF when their RGB
        // bytes agree.
        assertEquals(ContextCompat.getColor(app, R.color.bleu) | 0xFF000000, colour[0].getForegroundColor() | 0xFF000000);
        assertEquals(app.getString(R.string.title_activity_compatibility), ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
