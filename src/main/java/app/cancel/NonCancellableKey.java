/*
 * Job key interface whose constant holds the single NonCancellable element, built once through its
 * private constructor.
 */
package app.cancel;

import jobs.Job;

public interface NonCancellableKey extends Job.Key {
    NonCancellable key = NonCancellable.instance;

    public static final class NonCancellable implements Job.Element {

        static final NonCancellable instance = new NonCancellable();

        private NonCancellable() {
        }
    }
}
