/*
 * Shows a two-button warning with fixed title and body strings. Submit closes the dialog, and
 * cancel starts ActivityHome from the host activity. Views are bound before initViews sets the
 * listeners and texts, and the host activity is locked to portrait.
 */
package br.com.bridelix.AutoAlarm.activity.settings.dialogs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DialogSettingsWarning extends DialogFragment implements View.OnClickListener {

    private static final String TAG = DialogSettingsWarning.class.getSimpleName();

    @BindView(R.id.cancel)
    AppCompatButton mCancel;
    @BindView(R.id.submit)
    AppCompatButton mConfirm;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;


    /**
     * Runs after ButterKnife.bind, since it uses the bound buttons and text views.
     */
    private void initViews() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTitle.setText(getString(R.string.settings_title));
        mSubtitle.setText(getString(R.string.settings_alarm_text));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_two_buttons, container);

        // Only taps outside are blocked; cancelling with the back key is left as the Dialog
        // default here.
        getDialog().setCanceledOnTouchOutside(false);

        ButterKnife.bind(this, rootView);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Unlike submit, this branch does not call dismiss.
                startActivity(new Intent(getActivity(), ActivityHome.class));
                break;
            case R.id.submit:
                dismiss();
                break;
        }
    }
}
