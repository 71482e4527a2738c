package app.util;

public final class ArrayUtil {

  private ArrayUtil() {}

  /** Returns the array, or throws NullPointerException if it is null. */
  public static long[] checkNotNull(long[] array) {
    if (array == null) {
      throw new NullPointerException();
    }
    return array;
  }
}
