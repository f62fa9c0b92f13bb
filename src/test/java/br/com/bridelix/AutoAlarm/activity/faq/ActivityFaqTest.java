/*
 * Opens the FAQ screen with an explicit intent and checks its list against two parallel string
 * arrays. The adapter must hold one row per question, and row i must show question i and answer i.
 * The toolbar must show the FAQ title.
 */
package br.com.bridelix.AutoAlarm.activity.faq;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import br.com.bridelix.AutoAlarm.R;

/** Job 3: the FAQ screen, as the devices tab's FAQ row opens it, lists each question with its answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ActivityFaqTest {

    @Test
    public void listsEachQuestionWithItsAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityFaq screen = Robolectric.buildActivity(ActivityFaq.class, new Intent(app, ActivityFaq.class)).setup().get();
        String[] questions = app.getResources().getStringArray(R.array.faq_items);
        String[] answers = app.getResources().getStringArray(R.array.help_items);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Only the question array sets the expected count; answers is read at the same index.
        assertEquals(questions.length, list.getAdapter().getItemCount());
        for (int i = 0; i < questions.length; i++) {
            // The class's 1200dp screen height keeps every row laid out. A row that was never
            // bound gives a null holder here and fails with a NullPointerException.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(questions[i], ((TextView) row.itemView.findViewById(R.id.text1)).getText().toString());
            assertEquals(answers[i], ((TextView) row.itemView.findViewById(R.id.text2)).getText().toString());
        }
        assertEquals(app.getString(R.string.faq_title), ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
