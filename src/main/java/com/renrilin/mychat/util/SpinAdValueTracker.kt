/*
 * Keeps a rolling window of the last three finite ad values and averages them; both methods are
 * synchronized on the shared object.
 */
package com.renrilin.mychat.util

/** 记录最近的广告价值回传，并求最近三次的平均值 */
object SpinAdValueTracker {

    private const val SAMPLE_SIZE = 3

    private val values = ArrayDeque<Double>()

    @Synchronized
    fun record(value: Double?) {
        if (value == null || value.isNaN() || value.isInfinite()) return
        values.addLast(value)
        while (values.size > SAMPLE_SIZE) {
            values.removeFirst()
        }
    }

    @Synchronized
    fun averageOfLatestThree(): Double? {
        // Returns null until three values have been recorded.
        if (values.size < SAMPLE_SIZE) return null
        return values.average()
    }
}
