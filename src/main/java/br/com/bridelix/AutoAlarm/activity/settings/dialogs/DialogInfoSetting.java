/*
 * Shows one Settings object's title and info text in a dialog whose content is stretched to the
 * screen's pixel size, over a background taken from primary_transparent. The close button
 * dismisses it. The Settings arrives in the arguments as a Serializable under "info_show".
 * onCreateView binds the views, sizes the layout and reads the Settings before bindInfo fills the
 * text.
 */
package br.com.bridelix.AutoAlarm.activity.settings.dialogs;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.model.Settings;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DialogInfoSetting extends DialogFragment implements View.OnClickListener {

    private static final String TAG = DialogInfoSetting.class.getSimpleName();

    private Settings settings;

    @BindView(R.id.linear)
    LinearLayout mLinear;
    @BindView(R.id.close_button)
    ImageView mCloseButton;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.info)
    TextView mInfo;

    /**
     * Needs settings already read from the arguments; a null there fails at getTitle.
     */
    private void bindInfo() {
        mCloseButton.setOnClickListener(this);

        mTitle.setText(settings.getTitle());
        mInfo.setText(settings.getInfo());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_show_info, container);

        ButterKnife.bind(this, rootView);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(),
                R.color.primary_transparent)));

        // The display's full pixel width and height at creation time, applied to the root linear
        // layout.
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        int height = getActivity().getResources().getDisplayMetrics().heightPixels;

        mLinear.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        settings = (Settings) getArguments().getSerializable("info_show");

        bindInfo();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener, so any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.close_button:
                dismiss();
                break;
        }
    }
}
