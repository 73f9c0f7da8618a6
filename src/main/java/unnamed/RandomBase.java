/*
 * Adapts a Random supplied by a subclass to the random-source methods by forwarding each call to
 * it.
 */
package unnamed;

import java.util.Random;

public abstract class RandomBase extends RandomSourceBase {
    @Override
    public final int nextInt3() {
        return getRandom().nextInt();
    }

    @Override
    public final int nextBits(int bits) {
        // The mask zeroes the result when bits is 0, where a shift by 32 would leave every bit.
        return (getRandom().nextInt() >>> (32 - bits)) & (-bits >> 31);
    }

    @Override
    public final int nextInt2(int until) {
        return getRandom().nextInt(until);
    }

    public abstract Random getRandom();
}
