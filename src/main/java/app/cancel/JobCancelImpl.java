/*
 * Static cancellation helpers: the mask variant drops the cause when bit 0 is set, then delegates;
 * the direct variant queries the job with the non-cancellable key.
 */
package app.cancel;

import java.util.concurrent.CancellationException;

import jobs.Job;

abstract class JobCancelImpl {
    public static final void cancelJobNow(Job job, CancellationException cause) {
        job.get(NonCancellableKey.key);
    }

    public static void cancelJobWithDefault(Job job, CancellationException cause, int i, Object obj) {
        // Bit 0 of the mask means no cause was passed
        if ((i & 1) != 0) {
            cause = null;
        }
        JobCancellation.cancelJob(job, cause);
    }
}
