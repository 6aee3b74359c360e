package b1;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Uses the random generator of the current thread.
 */
public final class a_2 extends a1.a_2 {

    @Override
    public final Random a() {
        // Not cached, so each call returns the generator of the calling thread.
        Random current = ThreadLocalRandom.current();
        common.AccessibilityStateBase.checkNotNullValue(current, "current()");
        return current;
    }
}
