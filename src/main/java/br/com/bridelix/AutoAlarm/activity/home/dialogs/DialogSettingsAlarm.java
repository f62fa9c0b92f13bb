/*
 * Shows a two-button confirmation: confirm shows the alert_sent toast and closes, and cancel just
 * closes. No data leaves the dialog, and it holds no state besides its bound views.
 */
package br.com.bridelix.AutoAlarm.activity.home.dialogs;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bridelix.AutoAlarm.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DialogSettingsAlarm extends DialogFragment implements View.OnClickListener {

    private static final String TAG = DialogSettingsAlarm.class.getSimpleName();

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.cancel)
    AppCompatButton mCancel;
    @BindView(R.id.submit)
    AppCompatButton mConfirm;

    public DialogSettingsAlarm(){

    }

    /**
     * Called after ButterKnife.bind, since it writes to the bound buttons and text views.
     */
    private  void setupViews(){
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTitle.setText(getString(R.string.alarm_settings_title));
        mSubtitle.setText(getString(R.string.settings_alarm_text));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_two_buttons, container);

        ButterKnife.bind(this, rootView);
        // Forces the host activity to portrait; the orientation is not restored when the dialog
        // closes.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupViews();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel :
                dismiss();
                break;
            case R.id.submit :
                // The toast uses the host activity as its context, then the dialog closes the same
                // way cancel does.
                Toast.makeText(getActivity(), R.string.alert_sent, Toast.LENGTH_SHORT).show();
                dismiss();
                break;
        }
    }
}
