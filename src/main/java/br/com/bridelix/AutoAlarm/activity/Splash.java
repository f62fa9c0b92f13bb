/*
 * Full-screen splash dialog that, three seconds after it resumes, opens either the connection
 * screen or the home screen and then finishes its host activity. The choice rests on the
 * "is_connected" boolean in the fragment arguments, read once in onCreateView. That method also
 * binds the views and stretches mLinear to the display size. onResume schedules the switch through
 * the Runnable kept in next, and onPause removes that same Runnable, so the switch fires only
 * after three uninterrupted seconds of being resumed.
 */
package br.com.bridelix.AutoAlarm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.connection.ActivityConnection;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;

import butterknife.BindView;
import butterknife.ButterKnife;

public class Splash extends DialogFragment implements View.OnClickListener {
    private static final String TAG = Splash.class.getSimpleName();
    @BindView(R.id.linear)
    LinearLayout mLinear;
    Context context;
    Activity activity;
    private boolean connected;
    private Runnable next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container);

        // Arguments must be set before the dialog is shown; a missing key reads as false, which
        // leads to the connection screen.
        this.connected = getArguments().getBoolean("is_connected");

        context = getActivity().getApplicationContext();
        activity = getActivity();
        ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_blue);

        // Raw pixel size of the whole display, so mLinear covers the screen instead of the
        // dialog's wrapped content size.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        mLinear.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        setupLayout();
        return view;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void setupLayout() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // goToNext runs 3000 ms (3 s) after this call, on mLinear's message queue.
        // onPause drops it, and the next onResume posts it again.
        mLinear.postDelayed(next = new Runnable() {
            @Override
            public void run() {
                goToNext();
            }
        }, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mLinear.removeCallbacks(next);
    }

    /**
     * Not connected leads to ActivityConnection, connected to ActivityHome; the host activity is
     * finished afterwards, so back does not return to it.
     */
    private void goToNext() {
        Intent intent;
        if (!connected) {
            intent = new Intent(context, ActivityConnection.class);
        } else {
            intent = new Intent(context, ActivityHome.class);
        }
        startActivity(intent);
        activity.finish();
    }
}
