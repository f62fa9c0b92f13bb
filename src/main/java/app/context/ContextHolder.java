/*
 * Holds one Android Context and notifies registered listeners each time a context is set. The
 * volatile field lets other threads see the latest value, and clearing it notifies no listener.
 */
package app.context;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import checks.Checks;

public final class ContextHolder {
    private volatile Context context;
    private final Set listeners = new CopyOnWriteArraySet();

    public final void addListener(ContextListener listener) {
        Checks.checkNotNullParameter(listener, "listener");
        Context ctx = this.context;
        // A listener added after the context is set is notified at once
        if (ctx != null) {
            listener.onContextAvailable(ctx);
        }
        this.listeners.add(listener);
    }

    public final void clearContext() {
        this.context = null;
    }

    public final void setContext(Context context) {
        Checks.checkNotNullParameter(context, "context");
        this.context = context;
        // Iterates a snapshot of the copy-on-write set, so a listener added during a callback is
        // not called in this pass; registering the same listener twice keeps one entry.
        for (final ContextListener listener : (Set<ContextListener>) this.listeners) {
            listener.onContextAvailable(context);
        }
    }
}
