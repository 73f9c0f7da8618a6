/*
 * RandomBase backed by ThreadLocalRandom.current(), so each thread uses its own generator. nextInt
 * draws from 'from' inclusive to 'until' exclusive and throws if from is not below until.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomBase {
    @Override
    public int nextInt(int from, int until) {
        return ThreadLocalRandom.current().nextInt(from, until);
    }

    @Override
    public Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Checks.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
