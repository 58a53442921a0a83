/*
 * Clamps a value into the inclusive range from min to max for ints, longs and any Comparable type.
 * Below min gives min, above max gives max, and anything else is returned unchanged.
 */
package net.valvavex.docudrive.manager.util;

public class IntervalUtils {

    public static int adduceToInterval(final int min, final int max, final int value) {
        // Widened to long and narrowed back. The result always lies between the int arguments, so
        // the cast cannot overflow.
        return (int) adduceToInterval((long) min, (long) max, (long) value);
    }

    public static long adduceToInterval(final long min, final long max, final long value) {
        final long newValue;
        if (value < min) {
            newValue = min;
        } else if (value > max) {
            newValue = max;
        } else {
            newValue = value;
        }
        return newValue;
    }

    public static <T extends Comparable<T>> T adduceToInterval(final T min, final T max, final T value) {
        // Example: with min 0 and max 100, a value of 150 gives 100, -5 gives 0, and 40 gives 40.
        return (value.compareTo(min) < 0)
                ? min
                : (value.compareTo(max) > 0)
                ? max
                : value;
    }

}
