/*
 * Fills FragmentNotConnect's link container, link text and device name text from the inflated
 * view, and nulls all three on unbind. Each id must exist with the given type or the constructor
 * throws. unbind runs once per binding, and a second call throws IllegalStateException.
 */
package br.com.bridelix.AutoAlarm.activity.home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentNotConnect_ViewBinding implements Unbinder {

    private FragmentNotConnect target;

    public FragmentNotConnect_ViewBinding(FragmentNotConnect target, View source) {
        this.target = target;

        target.mToConnect = Utils.findRequiredViewAsType(source, R.id.to_connect, "field 'mToConnect'", LinearLayout.class);
        target.mConnectText = Utils.findRequiredViewAsType(source, R.id.connect_text, "field 'mConnectText'", TextView.class);
        target.mDevicePaired = Utils.findRequiredViewAsType(source, R.id.device_paired, "field 'mDevicePaired'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentNotConnect target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the binding's reference first is what makes a repeated unbind fail at the check.
        this.target = null;

        target.mToConnect = null;
        target.mConnectText = null;
        target.mDevicePaired = null;
    }
}
