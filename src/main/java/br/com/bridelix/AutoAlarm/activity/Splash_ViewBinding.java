/*
 * ButterKnife binder for Splash: the constructor, reached through ButterKnife.bind(this, view) in
 * Splash, finds the linear layout in the inflated view and stores it in mLinear. unbind nulls that
 * field and clears the target, so a second unbind throws IllegalStateException.
 */
package br.com.bridelix.AutoAlarm.activity;

import android.view.View;
import android.widget.LinearLayout;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Class that handles Bindings from Fragment Splash
 */

public class Splash_ViewBinding implements Unbinder {
    private Splash target;

    public Splash_ViewBinding(Splash fragment, View source) {
        this.target = fragment;

        fragment.mLinear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'mLinear'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        Splash target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinear = null;
    }
}
