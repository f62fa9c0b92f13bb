/*
 * Shows the last trigger and its time from the fragment arguments, with one button that closes the
 * dialog. onCreateView reads last_trigger and last_trigger_time before calling setupViews, which
 * depends on both.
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

import br.com.bridelix.AutoAlarm.R;
import settings.SettingsStore;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DialogShotReport extends DialogFragment implements View.OnClickListener {

    private static final String TAG = DialogShotReport.class.getSimpleName();

    SettingsStore settingsStore;
    private String lastTrigger;
    /**
     * When this is null, the date row is hidden instead of showing empty text.
     */
    private String lastTriggerTime;

    @BindView(R.id.submit)
    AppCompatButton mConfirm;
    @BindView(R.id.last_shot_date)
    TextView mLastShotDate;
    @BindView(R.id.last_shot_text)
    TextView mLastShotText;
    @BindView(R.id.last_shot_type)
    TextView mLastShotType;

    public DialogShotReport(){

    }

    private  void setupViews(){
        mConfirm.setOnClickListener(this);

        // A null time hides mLastShotDate with GONE, so the row takes no space; any non-null
        // string, even an empty one, is shown.
        if (lastTriggerTime != null){
            mLastShotDate.setText(lastTriggerTime);
        } else {
            mLastShotDate.setVisibility(View.GONE);
        }

        // lastTrigger is set without a check; setText with null shows an empty row.
        mLastShotType.setText(lastTrigger);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shot_report, container);
        settingsStore = SettingsStore.getInstance(getActivity());

        ButterKnife.bind(this, rootView);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // getArguments() must be non-null; the keys are read without checks, and getString returns
        // null for a key that is absent.
        Bundle arg = getArguments();
        lastTrigger = arg.getString("last_trigger");
        lastTriggerTime = arg.getString("last_trigger_time");

        setupViews();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit :
                dismiss();
                break;
        }
    }
}
