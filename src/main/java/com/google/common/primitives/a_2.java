/*
 * Provides int helpers: a fixed-range List<Integer> view over a slice of an int[], conversion of
 * any List of numbers to an int[], and two long-to-int narrowing casts, one that rejects
 * out-of-range values and one that clamps them. The view and the converter work together: c copies
 * straight from a view's backing range instead of unboxing each element. Views made by subList
 * share the parent's array, so a write through set shows in every overlapping view.
 */
package com.google.common.primitives;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class a_2 {

    /**
     * Window [start, end) over array: size is end - start, and every list index is offset by start
     * before the array is read. The array is held by reference, so the caller that passed it and
     * the view see each other's writes.
     */
    public static final class a_3 extends AbstractList<Integer> implements RandomAccess, Serializable {
        private static final long serialVersionUID = 0;
        final int[] array;
        final int end;
        final int start;

        @Override
        public boolean contains(Object target) {
            // Non-Integer targets, including null, are never contained; otherwise the unboxed
            // value is compared with each slot in the window.
            if (target instanceof Integer) {
                int value = (Integer) target;
                for (int i = this.start; i < this.end; i++) {
                    if (this.array[i] == value) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean equals(@NullableDecl Object obj) {
            if (obj == this) {
                return true;
            }
            // Lists of any other type fall back to AbstractList's element-by-element equals; two
            // views compare slot by slot using their own offsets, so views over different arrays
            // or positions can still be equal.
            if (!(obj instanceof a_3)) {
                return super.equals(obj);
            }
            a_3 that = (a_3) obj;
            int size = size();
            if (that.size() != size) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (this.array[this.start + i] != that.array[that.start + i]) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Integer get(int index) {
            Preconditions.checkElementIndex(index, size());
            return Integer.valueOf(this.array[this.start + index]);
        }

        @Override
        public int hashCode() {
            // Uses the same formula as List.hashCode, and an Integer hashes to its own value, so
            // equal lists of other types hash alike; for [1, 2] it gives (1*31+1)*31+2 = 994.
            // Overflow wraps silently.
            int result = 1;
            for (int i = this.start; i < this.end; i++) {
                result = (result * 31) + this.array[i];
            }
            return result;
        }

        @Override
        public int indexOf(Object target) {
            int intIndex;
            if (target instanceof Integer) {
                int i = this.start;
                while (true) {
                    if (i >= this.end) {
                        i = -1;
                        break;
                    } else if (this.array[i] == ((Integer) target).intValue()) {
                        break;
                    } else {
                        i++;
                    }
                }
                intIndex = i;
                if (intIndex >= 0) {
                    // Converts the array position back to a list index: with start 2, a match at
                    // array slot 4 returns 2.
                    return intIndex - this.start;
                }
            }
            return -1;
        }

        @Override
        public boolean isEmpty() {
            // Reports non-empty unconditionally; subList returns Collections.emptyList() for an
            // empty range instead of a view, so views made there hold at least one element.
            return false;
        }

        @Override
        public int lastIndexOf(Object target) {
            int intIndex;
            if (target instanceof Integer) {
                // Scans backward from the last slot, so the highest matching index wins.
                int i = this.end - 1;
                while (true) {
                    if (i < this.start) {
                        i = -1;
                        break;
                    } else if (this.array[i] == ((Integer) target).intValue()) {
                        break;
                    } else {
                        i--;
                    }
                }
                intIndex = i;
                if (intIndex >= 0) {
                    return intIndex - this.start;
                }
            }
            return -1;
        }

        @Override
        public Integer set(int index, Integer element) {
            Preconditions.checkElementIndex(index, size());
            int result = this.array[this.start + index];
            Integer num = element;
            if (num == null) {
                // throw null raises a NullPointerException, so a null element is rejected before
                // the array is written and the old value stays.
                throw null;
            }
            this.array[this.start + index] = num.intValue();
            return Integer.valueOf(result);
        }

        @Override
        public int size() {
            return this.end - this.start;
        }

        @Override
        public List<Integer> subList(int fromIndex, int toIndex) {
            Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
            if (fromIndex == toIndex) {
                return Collections.emptyList();
            }
            // The child view shares this view's array; the bounds were checked against size()
            // first, so the child stays inside the parent's window.
            return new a_3(this.array, this.start + fromIndex, this.start + toIndex);
        }

        public int[] toIntArray() {
            return Arrays.copyOfRange(this.array, this.start, this.end);
        }

        @Override
        public String toString() {
            // Five chars per element is only an initial capacity; the builder grows as needed. The
            // first element is read without a size check, which assumes the non-empty window that
            // isEmpty reports. Output looks like [1, 2, 3].
            StringBuilder builder = new StringBuilder(size() * 5);
            builder.append((char) 91);
            builder.append(this.array[this.start]);
            for (int i = this.start + 1; i < this.end; i++) {
                builder.append((char) 44);
                builder.append((char) 32);
                builder.append(this.array[i]);
            }
            builder.append((char) 93);
            return builder.toString();
        }

        public a_3(int[] array2) {
            this(array2, 0, array2.length);
        }

        public a_3(int[] array2, int start2, int end2) {
            this.array = array2;
            this.start = start2;
            this.end = end2;
        }
    }

    /**
     * Copies a list into a new int[]: a view is copied straight from its backing range, and any
     * other list goes through toArray and Number.intValue, so Long or Double elements are narrowed
     * and a null element throws NullPointerException.
     */
    public static int[] c(List<Integer> list) {
        if (list instanceof a_3) {
            return ((a_3) list).toIntArray();
        }
        Object[] array = list.toArray();
        int length = array.length;
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            result[i] = ((Number) array[i]).intValue();
        }
        return result;
    }

    /**
     * Checked narrowing: the value is cast to int and widened back, and any mismatch means bits
     * were lost. 2147483648L casts to -2147483648, which widens to a different long, so it throws
     * IllegalArgumentException.
     */
    public static int a(long value) {
        int result = (int) value;
        int i = result;
        if (((long) i) == value) {
            return result;
        }
        throw new IllegalArgumentException(Strings.lenientFormat("Out of range: %s", Long.valueOf(value)));
    }

    /**
     * Saturating narrowing: 3000000000L returns Integer.MAX_VALUE and -3000000000L returns
     * Integer.MIN_VALUE; in-range values pass through unchanged.
     */
    public static int b(long value) {
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (value < -2147483648L) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }
}
