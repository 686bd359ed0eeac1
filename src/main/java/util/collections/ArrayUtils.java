/*
 * Shared empty arrays, plus binary searches over the sorted prefix of an int array or a long
 * array.
 */
package util.collections;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayUtils {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /** 在 array 的前 size 个元素中二分查找 value；找不到时返回 ~插入点。 */
    public static final int binarySearchInts(int size, int value, int[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        // Only the first size elements are searched. A size of 0 makes the loop skip and returns
        // ~0, which is -1.
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift halves the sum without overflowing into a negative index, even
            // when low + high exceeds Integer.MAX_VALUE.
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue <= value) {
                // Neither below nor above means equal. With duplicates, any matching index may be
                // returned.
                return mid;
            } else {
                high = mid - 1;
            }
        }
        // Example: searching for 5 in {1, 3, 7} with size 3 ends with low at 2 and returns ~2,
        // which is -3. Callers recover the insertion point as ~result.
        return ~low;
    }

    /** 在 array 的前 size 个元素中二分查找 value；找不到时返回 ~插入点。 */
    public static final int binarySearchLongs(long[] array, int size, long value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue <= value) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        // Same result rule as the int version: a miss returns the bitwise complement of the
        // insertion point.
        return ~low;
    }
}
