/*
 * Puts the required WebView with id webView into ActivityPositronNews.webView and releases it on
 * unbind(); a missing or differently typed view makes construction throw.
 */
package br.com.bridelix.AutoAlarm.activity.positronNews;

import android.view.View;
import android.webkit.WebView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityPositronNews_ViewBinding implements Unbinder {
    private ActivityPositronNews target;

    public ActivityPositronNews_ViewBinding(ActivityPositronNews target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        ActivityPositronNews target = this.target;
        // unbind() works only once: after target is null, another call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
