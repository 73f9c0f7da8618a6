/*
 * Supplies the Random that RandomWrapper uses by reading it from RandomHolder2 on each call.
 */
package unnamed;

import java.util.Random;

public final class RandomHolder extends RandomWrapper {
    public final RandomHolder2 randomStorage = new RandomHolder2();

    @Override // unnamed.RandomWrapper
    public final Random getRandom() {
        Object obj = this.randomStorage.get();
        // Fails at once if the storage yields null rather than returning a null Random.
        Checks.checkExpressionNotNull(obj, "implStorage.get()");
        return (Random) obj;
    }
}
