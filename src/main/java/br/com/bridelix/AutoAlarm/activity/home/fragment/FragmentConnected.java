/*
 * Shows the car image in the connected state and plays a frame animation chosen by an integer code
 * from the fragment's arguments. onCreateView reads the code, binds mMainImage, and seeds
 * doorAlarm from the stored "key_state_door" preference, which is true when unset. It then calls
 * setupView, which hands off to updateAnimation. Codes 1 and 2 also set doorAlarm, and codes 3, 5,
 * 7, 9 and 11 each pick a door or plain variant from it.
 */
package br.com.bridelix.AutoAlarm.activity.home.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.bridelix.AutoAlarm.R;
import app.ui2.BaseFragment;
import settings.SettingsStore;

import butterknife.BindView;
import butterknife.ButterKnife;

public class FragmentConnected extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.main_image)
    ImageView mMainImage;

    int animationCode;
    /**
     * Picks the door variants for codes 3 to 11. Code 1 sets it to true and code 2 to false, but
     * only within this instance; the preference itself is not written here.
     */
    boolean doorAlarm;

    private void updateAnimation(){
        // For example, code 7 with doorAlarm false plays range_test_alarm_anim. An unlisted code
        // such as 4 matches no case and leaves the image's background as the layout set it.
        switch (animationCode){
            case 0:
                // Code 0 sets a still drawable, so no animation is started.
                mMainImage.setBackgroundResource(R.drawable.default_car);
                break;
            case 1:
                doorAlarm = true;
                playAnimation(R.drawable.active_alarm_anim);
                break;
            case 2:
                doorAlarm = false;
                playAnimation(R.drawable.deactive_alarm_anim);
                break;
            case 3:
                playAnimation(doorAlarm ? R.drawable.aux_door_alarm_anim :
                        R.drawable.aux_alarm_anim);
                break;
            case 5:
                playAnimation(doorAlarm ? R.drawable.blink_lights_door_alarm_anim :
                        R.drawable.blink_lights_alarm_anim);
                break;
            case 7:
                playAnimation(doorAlarm ? R.drawable.range_test_door_alarm_anim :
                        R.drawable.range_test_alarm_anim);
                break;
            case 9:
                playAnimation(doorAlarm ? R.drawable.last_shot_door_alarm_anim :
                        R.drawable.last_shot_alarm_anim);
                break;
            case 11:
                playAnimation(doorAlarm ? R.drawable.close_lights_door_alarm_anim :
                        R.drawable.close_lights_alarm_anim);
                break;

        }
    }

    private void init(){

    }

    private void playAnimation(int drawableId){
        mMainImage.setBackgroundResource(drawableId);
        // The start is posted so it runs after the background is set and the view is attached. The
        // cast requires each id passed here to be an animation drawable.
        mMainImage.post(new Runnable() {
            public void run() {
                AnimationDrawable animation =
                        (AnimationDrawable) mMainImage.getBackground();
                animation.start();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connected, container, false);
        // A missing key gives 0, which shows the still default car image.
        animationCode =  getArguments().getInt("alarm_animation_code");
        // Must run before updateAnimation, which dereferences mMainImage.
        ButterKnife.bind(this, view);
        mMainImage.willNotCacheDrawing();
        doorAlarm = SettingsStore.getInstance(getActivity()).booleanPref("key_state_door").get(true);

        init();
        setupView();
        return view;
    }

    public void setupView() {
        updateAnimation();
    }

    public void onClick(View view) {
        switch (view.getId()){

        }
    }
}
