/*
 * Wraps the androidx SimplePool so that acquire and release each run while holding one private
 * lock object, which lets several threads share one bounded pool.
 */
package pool;

import androidx.core.util.Pools;

public class SynchronizedPool extends Pools.SimplePool {

    private final Object lock = new Object();

    public SynchronizedPool(final int maxSize) {
        super(maxSize);
    }

    @Override
    public boolean release(final Object instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }

    @Override
    public Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

}
