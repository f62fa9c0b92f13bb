/*
 * Shows a full-screen dialog with the title and info text of a Settings object passed in the
 * arguments under "info_show", and closes it when the image button is pressed. onCreateView looks
 * up the views, sizes the container, reads the Settings and then calls bindSettings to fill the
 * text.
 */
package app.alarm.ui;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.model.Settings;

public class SettingInfoFragment extends DialogFragment implements View.OnClickListener {

    private Settings settings;
    TextView titleView;
    LinearLayout container;
    ImageView closeButton;
    TextView infoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container1, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_info_setting, container1);
        container = view.findViewById(R.id.linear1);
        // The close view is looked up by a literal id value, and onClick checks the same literal,
        // so both must change together.
        closeButton = view.findViewById(2131296401);
        titleView =view.findViewById(R.id.title);
        infoView = view.findViewById(R.id.text_info);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Dialog background colour and full-screen content size
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorAccent)));
        // Gives the container the screen's full pixel width and height, read from the display
        // metrics when the view is created.
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        int height = getActivity().getResources().getDisplayMetrics().heightPixels;
        container.setLayoutParams(new LinearLayout.LayoutParams(width,height));
        // The cast needs a Settings stored under this key. A null value would make bindSettings
        // fail on getTitle.
        settings = (Settings) getArguments().getSerializable("info_show");
        bindSettings();
        return view;
    }

    private void bindSettings() {
        closeButton.setOnClickListener(this);
        titleView.setText(settings.getTitle());
        infoView.setText(settings.getInfo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case 2131296401:
                dismiss();
                break;
        }

    }
}
