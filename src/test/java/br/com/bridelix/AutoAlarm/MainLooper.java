package br.com.bridelix.AutoAlarm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for what the link's threads post to the main looper, which runs only while a test idles it. */
public final class MainLooper {

    private MainLooper() {
    }

    /** Idles the main looper in 50 ms steps, about 200 times at most, until done holds; fails if it never does. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
