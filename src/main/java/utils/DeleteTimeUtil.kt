package utils

object DeleteTimeUtil {
    /** How long a deletion request must be waited for before another may be made. */
    private const val WAIT_MILLIS = 7 * 24 * 60 * 60 * 1000L

    fun isTimePassed(requestTime: Long) = System.currentTimeMillis() - requestTime >= WAIT_MILLIS
}
