/*
 * Fills FragmentConnected's mMainImage from the inflated view and nulls it again on unbind. unbind
 * works once per binding and throws IllegalStateException on a second call.
 */
package br.com.bridelix.AutoAlarm.activity.home.fragment;

import android.view.View;
import android.widget.ImageView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentConnected_ViewBinding implements Unbinder {

    private FragmentConnected target;

    public FragmentConnected_ViewBinding(FragmentConnected target, View source) {
        this.target = target;

        // Throws if main_image is absent from the view or is not an ImageView.
        target.mMainImage = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mMainImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        FragmentConnected target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainImage = null;
    }

}
