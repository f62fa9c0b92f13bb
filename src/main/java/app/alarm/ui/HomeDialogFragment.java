/*
 * Shows a dialog with a title and a message about engine position, and locks the activity to
 * portrait. Its two buttons reuse the layout's cancel and save ids: the cancel-id button opens
 * ActivityHome and the save-id button closes the dialog.
 */
package app.alarm.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;

public class HomeDialogFragment extends DialogFragment implements View.OnClickListener {

    TextView subtitleView;
    TextView titleView;
    AppCompatButton mainScreenButton;
    AppCompatButton closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert_position, container);
        // Touching outside does not dismiss the dialog, so the user has to press one of the two
        // buttons.
        getDialog().setCanceledOnTouchOutside(false);

        findComponentsIds(view);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setupViews();
        return view;
    }

    private void findComponentsIds(View v) {
        titleView = v.findViewById(R.id.title);
        subtitleView = v.findViewById(R.id.text_subtitle);
        // Field names and view ids are crossed. The button with id button_cancel opens the home
        // screen, and the one with id button_save closes the dialog.
        mainScreenButton = v.findViewById(R.id.button_cancel);
        closeButton = v.findViewById(R.id.button_save);
    }

    private void setupViews() {
        closeButton.setOnClickListener(this);
        mainScreenButton.setOnClickListener(this);
        titleView.setText(getString(R.string.engine_position));
        subtitleView.setText(getString(R.string.definetly_off_engine));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_cancel:
                // Only starts ActivityHome; unlike the button_save branch, this one does not call
                // dismiss().
                startActivity(new Intent(getActivity(), ActivityHome.class));
                break;
            case R.id.button_save:
                dismiss();
                break;
        }
    }
}
