/*
 * Forwards the generator calls of kotlin.random.Random to the java.util.Random that subclasses
 * return from getRandom.
 */
package random

import java.util.Random

internal abstract class AbstractRandom : kotlin.random.Random() {

    override fun nextBits(bitCount: Int): Int {
        // Keeps the top bitCount bits; the mask is -1 for bitCount 8 but 0 for bitCount 0, since a
        // shift by 32 wraps to 0.
        return getRandom().nextInt() ushr (32 - bitCount) and (-bitCount shr 31)
    }

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextInt(until: Int): Int = getRandom().nextInt(until)

    override fun nextLong(): Long = getRandom().nextLong()

    override fun nextBoolean(): Boolean = getRandom().nextBoolean()

    override fun nextDouble(): Double = getRandom().nextDouble()

    override fun nextFloat(): Float = getRandom().nextFloat()

    override fun nextBytes(array: ByteArray) = array.apply { getRandom().nextBytes(array) }

    internal abstract fun getRandom(): Random
}
