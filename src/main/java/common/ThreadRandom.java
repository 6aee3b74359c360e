/*
 * Gives the random API a generator backed by ThreadLocalRandom, which is looked up again on each
 * getImpl call.
 */
package common;

import kotlin.random.AbstractPlatformRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Uses the random generator of the current thread.
 */
public final class ThreadRandom extends AbstractPlatformRandom {

    @Override
    public final Random getImpl() {
        // current() returns the calling thread's generator, so each thread gets its own instance.
        Random current = ThreadLocalRandom.current();
        PluginUtils.checkNotNullValue(current, "current()");
        return current;
    }
}
