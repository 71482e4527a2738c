package app.util;

import java.math.BigInteger;

public final class Util {

  private Util() {}

  /** Returns timestamp * multiplier / divisor, exact however large the product is. */
  public static long scaleLargeTimestamp(long timestamp, long multiplier, long divisor) {
    return BigInteger.valueOf(timestamp)
        .multiply(BigInteger.valueOf(multiplier))
        .divide(BigInteger.valueOf(divisor))
        .longValue();
  }

  public static long sampleCountToDurationUs(long sampleCount, int sampleRate) {
    return scaleLargeTimestamp(sampleCount, 1_000_000L, sampleRate);
  }

  public static long constrainValue(long value, long min, long max) {
    return Math.max(min, Math.min(value, max));
  }

  /**
   * Returns the index of the last element of the sorted array that is below value or, when
   * inclusive, the index of the first element equal to it. Returns -1 when every element is above
   * (below or equal to, when not inclusive) value, or 0 when stayInBounds.
   */
  public static int binarySearchFloor(
      long[] array, long value, boolean inclusive, boolean stayInBounds) {
    int low = 0;
    int high = array.length;
    while (low < high) { // the first index whose element is not below value
      int mid = (low + high) >>> 1;
      if (array[mid] < value) {
        low = mid + 1;
      } else {
        high = mid;
      }
    }
    int index = inclusive && low < array.length && array[low] == value ? low : low - 1;
    return stayInBounds ? Math.max(0, index) : index;
  }
}
