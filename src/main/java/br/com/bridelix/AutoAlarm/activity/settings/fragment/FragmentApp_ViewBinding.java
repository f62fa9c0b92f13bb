/*
 * Binds the list and the add-device button of the app settings fragment to required views in its
 * layout, and unbind clears both fields and the target. The target is nulled before the fields, so
 * calling unbind a second time throws IllegalStateException.
 */
package br.com.bridelix.AutoAlarm.activity.settings.fragment;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

@SuppressWarnings("all")
public class FragmentApp_ViewBinding implements Unbinder {
    private FragmentApp target;

    public FragmentApp_ViewBinding(FragmentApp target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mAddNewDevice = Utils.findRequiredViewAsType(source, R.id.add_new_bt, "field 'mAddNewDevice'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        FragmentApp target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mAddNewDevice = null;
    }

}
