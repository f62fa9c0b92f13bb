/*
 * Connects the four view fields of the alarm fragment to views in its inflated layout and clears
 * them again. The constructor looks each one up by id as a required view of a fixed type. unbind
 * nulls the fields and the stored target.
 */
package br.com.bridelix.AutoAlarm.activity.settings.fragment;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

@SuppressWarnings("all")
public class FragmentAlarm_ViewBinding implements Unbinder {
    private FragmentAlarm target;

    public FragmentAlarm_ViewBinding(FragmentAlarm target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mAdvSettings = Utils.findRequiredViewAsType(source, R.id.advanced_settings, "field 'mAdvSettings'", AppCompatButton.class);
        target.mMainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainContent'", RelativeLayout.class);
        target.mNoConnectionPlaceholder = Utils.findRequiredViewAsType(source, R.id.no_connection_placeholder, "field 'mNoConnectionPlaceholder'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FragmentAlarm target = this.target;
        // Because the target is nulled on the first call, a second unbind finds null and throws
        // instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mAdvSettings = null;
        target.mMainContent = null;
        target.mNoConnectionPlaceholder = null;
    }
}
