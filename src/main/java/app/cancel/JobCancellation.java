/*
 * Public cancellation entry points; each method forwards its arguments unchanged to the same-named
 * static helper in JobCancelImpl.
 */
package app.cancel;

import java.util.concurrent.CancellationException;

import jobs.Job;

public abstract class JobCancellation {
    public static final void cancelJob(Job job, CancellationException cause) {
        JobCancelImpl.cancelJobNow(job, cause);
    }

    public static void cancelJobWithDefault(Job job, CancellationException cause, int i, Object obj) {
        JobCancelImpl.cancelJobWithDefault(job, cause, i, obj);
    }
}
