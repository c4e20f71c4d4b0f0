/*
 * A random source where each thread lazily gets, and then reuses, its own java.util.Random through
 * a ThreadLocal.
 */
package random

import java.util.Random

internal class PerThreadRandom : AbstractRandom() {
    private val storage: PerThreadRandomStorage = PerThreadRandomStorage()

    override fun getRandom(): Random = storage.get()

    // Keeps one java.util.Random instance per thread
    private class PerThreadRandomStorage : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
}
