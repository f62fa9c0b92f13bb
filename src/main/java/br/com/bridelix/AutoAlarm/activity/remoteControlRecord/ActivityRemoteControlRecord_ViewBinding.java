/*
 * Resolves the record screen's views by id from a given view tree into
 * ActivityRemoteControlRecord's fields, and reverses that in unbind(). The target field doubles as
 * the flag that says whether the bindings are still live.
 */
package br.com.bridelix.AutoAlarm.activity.remoteControlRecord;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds eight views of ActivityRemoteControlRecord: four step labels, the header, the list, the
 * title and the record button. All must be present with these types, or construction fails.
 */
public class ActivityRemoteControlRecord_ViewBinding implements Unbinder {
    private ActivityRemoteControlRecord target;

    /**
     * source is searched for each id in turn, and the string passed with each lookup is what an
     * error names, for example field 'keyfobRecyclerView' if that list is absent. The keyfob list
     * must be a RecyclerView and the send button an AppCompatButton; a view of another type makes
     * the lookup throw.
     */
    public ActivityRemoteControlRecord_ViewBinding(ActivityRemoteControlRecord target, View source) {
        this.target = target;

        target.infoTextOne = Utils.findRequiredViewAsType(source, R.id.infoTextOne, "field 'infoTextOne'", TextView.class);
        target.infoTextTwo = Utils.findRequiredViewAsType(source, R.id.infoTextTwo, "field 'infoTextTwo'", TextView.class);
        target.infoTextThree = Utils.findRequiredViewAsType(source, R.id.infoTextThree, "field 'infoTextThree'", TextView.class);
        target.infoTextFour = Utils.findRequiredViewAsType(source, R.id.infoTextFour, "field 'infoTextFour'", TextView.class);
        target.infoTextHeader = Utils.findRequiredViewAsType(source, R.id.infoTextHeader, "field 'infoTextHeader'", TextView.class);
        target.keyfobRecyclerView = Utils.findRequiredViewAsType(source, R.id.keyfobRecyclerView, "field 'keyfobRecyclerView'", RecyclerView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        ActivityRemoteControlRecord target = this.target;
        // target is copied to a local and the field is cleared before the views are released, so a
        // second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All eight fields are set to null, which lets the views be collected while the activity
        // object itself still exists.
        target.infoTextOne = null;
        target.infoTextTwo = null;
        target.infoTextThree = null;
        target.infoTextFour = null;
        target.infoTextHeader = null;
        target.keyfobRecyclerView = null;
        target.titleText = null;
        target.sendButton = null;
    }
}
