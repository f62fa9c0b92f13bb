package pool;

public class SynchronizedPool extends Pool {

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
