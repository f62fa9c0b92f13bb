/*
 * Fragment showing an alarm animation chosen by an integer code from its arguments. onCreateView
 * inflates the layout, reads the code and the stored door state, then calls refreshAnimation,
 * which runs updateAnimation. Codes 1 and 2 set the door flag and start their own animation. Codes
 * 3, 5, 7, 9 and 11 pick an open or closed variant from that flag.
 */
package app.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui2.BaseFragment;

import settings.SettingsStore;

public class AlarmAnimationFragment extends BaseFragment implements View.OnClickListener {
    ImageView animationView;
    int animationCode;
    boolean doorOpen;

    private void startAnimation(int animationResource) {
        animationView.setBackgroundResource(animationResource);
        // Starts the drawable in a posted runnable, so it runs after the current UI message and
        // the background set above is already in place.
        animationView.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) animationView.getBackground()).start();
            }
        });
    }

    private void prepare() {
    }

    // Picks the animation for the alarm code; most codes have a door-open and a door-closed variant
    private void updateAnimation() {
        // Codes without a case, such as 4, 6 or 12, leave the current background unchanged. The
        // flag carries over: code 1 followed by code 3 shows the open variant of code 3.
        switch (animationCode) {
            case 0:
                // Code 0 sets a background but starts no animation.
                animationView.setBackgroundResource(2131230960);
                break;
            case 1:
                doorOpen = true;
                startAnimation(2131230840);
                break;
            case 2:
                doorOpen = false;
                startAnimation(2131230959);
                break;
            case 3:
                if(doorOpen) {
                    startAnimation(2131230870);
                } else {
                    startAnimation(2131230869);
                }
                break;
            case 5:
                if(doorOpen) {
                    startAnimation(2131230925);
                } else {
                    startAnimation(2131230924);
                }

                break;
            case 7:
                if(doorOpen) {
                    startAnimation(2131231228);
                } else {
                    startAnimation(2131231227);
                }

                break;
            case 9:
                if(doorOpen) {
                    startAnimation(2131231051);
                } else {
                    startAnimation(2131231050);
                }

                break;
            case 11:
                if(doorOpen) {
                    startAnimation(2131230938);
                } else {
                    startAnimation(2131230937);
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492925, container, false);
        // Bundle.getInt returns 0 when the key is absent, which selects the code 0 background.
        animationCode = getArguments().getInt("alarm_animation_code");
        animationView = view.findViewById(2131296566);
        animationView.willNotCacheDrawing();
        // The door state defaults to open when no stored value exists.
        doorOpen = SettingsStore.getInstance(getActivity()).booleanPref("key_state_door").get(true);
        prepare();
        refreshAnimation();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Re-runs the selection for the current animationCode and doorOpen.
     */
    public void refreshAnimation() {
        updateAnimation();
    }
}
