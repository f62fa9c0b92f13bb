/*
 * Confirmation dialog for the advanced settings screen, with a title, a text and two buttons.
 * onCreateView binds the views, picks up a CancelListener, locks the host activity to portrait and
 * wires both buttons to onClick. Cancel hands control to the listener's closeScreen, and confirm
 * just dismisses.
 */
package br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Class that handles dialog for confirm advanced settings screen
 */

public class DialogAdvancedSettings extends DialogFragment implements
        View.OnClickListener {
    private static final String TAG = DialogAdvancedSettings.class.getSimpleName();
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.cancel)
    AppCompatButton mCancel;
    @BindView(R.id.submit)
    AppCompatButton mConfirm;
    CancelListener cancelListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_two_buttons,
                container);
        // Touches outside the dialog are ignored, leaving the two buttons as the on-screen way to
        // close it.
        getDialog().setCanceledOnTouchOutside(false);
        ButterKnife.bind(this, view);
        // A listener passed through setCancelListener wins; otherwise the host activity is used if
        // it implements CancelListener. One of the two must hold before cancel is pressed, since
        // onClick calls closeScreen on this field.
        if (cancelListener == null && getActivity() instanceof CancelListener) cancelListener = (CancelListener) getActivity();

        // The portrait lock is set on the host activity, not on the dialog, and nothing here
        // restores it after dismissal.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setupViews();
        return view;
    }

    /**
     * Sets views properties
     */
    private void setupViews() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTitle.setText(getString(R.string.advanced_settings_title));
        mSubtitle.setText(getString(R.string.advanced_settings_text));
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Cancel calls closeScreen on the listener set, or else on a host activity that is one.
     * Confirm only calls dismiss().
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel:
                cancelListener.closeScreen();
                break;
            case R.id.submit:
                dismiss();
                break;
        }
    }

    public interface CancelListener {
        void closeScreen();
    }

}
