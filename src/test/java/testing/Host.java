package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests do as the device would: let time pass, and forget per-process caches. */
public final class Host {
    /**
     * Only static helpers, so the class is never instantiated.
     */
    private Host() {
    }

    /** Lets background threads and the main looper run, 20 ms a step, until the condition holds. */
    public static void waitFor(int steps, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each step, so a condition that already holds returns at
        // once.
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            // The real sleep lets background threads progress, and idleFor moves the looper clock
            // by the same 20 ms.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The condition is checked once more after the last step.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** FileProvider keeps each authority's roots for the process; each test has its own folders. */
    public static void forgetFileProviderRoots() throws Exception {
        // This reads FileProvider's private static field by name. If the field is absent,
        // NoSuchFieldException fails the test.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
