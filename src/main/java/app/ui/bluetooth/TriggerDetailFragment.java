/*
 * Shows the last alarm trigger and when it happened, both passed in as arguments, in a dialog
 * closed by its single button. onCreateView reads the two strings into fields before setupViews
 * fills the views from them.
 */
package app.ui.bluetooth;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import settings.SettingsStore;
import br.com.bridelix.AutoAlarm.R;

public class TriggerDetailFragment extends DialogFragment implements View.OnClickListener {
    private String lastTrigger, lastTriggerTime;
    SettingsStore database;

    TextView lastTriggerTimeView;
    TextView secondView;
    TextView lastTriggerView;
    AppCompatButton backButton;

    private void setupViews() {
        backButton.setOnClickListener(this);
        // A null time hides its view with GONE, which also frees its space. A null trigger leaves
        // the trigger's view blank.
        if (lastTriggerTime != null) {
            lastTriggerTimeView.setText(lastTriggerTime);
        } else {
            lastTriggerTimeView.setVisibility(View.GONE);
        }
        lastTriggerView.setText((lastTrigger));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.piddetail_fragment_layout, container);

        database = SettingsStore.getInstance(getActivity());

        // The layout's connect_button acts as the back button, and onClick dismisses on that id.
        backButton = view.findViewById(R.id.connect_button);
        lastTriggerTimeView = view.findViewById(R.id.piddetail_0);
        secondView = view.findViewById(R.id.piddetail_1);
        lastTriggerView = view.findViewById(R.id.piddetail_2);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Needs an arguments Bundle; a missing key gives null, which setupViews handles.
        Bundle bundle = getArguments();
        lastTrigger = bundle.getString("last_trigger");
        lastTriggerTime = bundle.getString("last_trigger_time");

        // Must follow the two reads above, since setupViews works from those fields.
        setupViews();

        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connect_button:
                dismiss();
                break;
        }
    }
}
