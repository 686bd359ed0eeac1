/*
 * Supplies the calling thread's ThreadLocalRandom as the Random implementation, after asserting it
 * is non-null.
 */
package random;

import checks.TimeFormatter;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends rng.PlatformRandom {
    @Override
    public Random impl() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        TimeFormatter.checkExpressionNotNull(random, "current(...)");
        return random;
    }
}
