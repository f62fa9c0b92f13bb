/*
 * Shows a fixed compatibility notice. onCreate inflates the layout and binds the description view,
 * then calls onTabsReady itself, which sets a toolbar with a back arrow and fills the text from an
 * HTML string resource.
 */
package br.com.bridelix.AutoAlarm.activity.compatibility;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui2.BaseActivity;
import br.com.bridelix.AutoAlarm.R;

public class ActivityCompatibility extends BaseActivity implements View.OnClickListener {

    TextView messageText;

    @Override
    public void onTabsReady() {
        super.onTabsReady();
        setupToolbar(getString(R.string.title_activity_compatibility), true);
        // The resolved color int is passed as a format argument of the string resource, so the
        // markup has its color before Html.fromHtml turns it into styled text. messageText must
        // already be bound by onCreate.
        final String text = getString(R.string.id_info_compatibility,
                ContextCompat.getColor(getBaseContext(),
                        R.color.bleu));
        messageText.setText(Html.fromHtml(text));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incompatibility_failure);
        messageText = findViewById(R.id.tv_description_compatibility);
        onTabsReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
