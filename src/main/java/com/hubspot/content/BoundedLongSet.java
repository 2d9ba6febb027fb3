/*
 * Keeps a set of longs, holding values strictly between zero and maxBitSetValue as bits in a
 * BitSet and all others as boxed entries in a HashSet. add and contains both route a value through
 * the same range test, so each lookup checks the structure the value was stored in.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.primitives.Ints;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

public class BoundedLongSet {

  private final long maxBitSetValue;
  private final BitSet bits = new BitSet();
  private final Set<Long> overflow = new HashSet<>();

  public BoundedLongSet(long maxBitSetValue) {
    this.maxBitSetValue = maxBitSetValue;
  }

  public void add(long value) {
    if (inBitRange(value)) {
      int intValue = Ints.checkedCast(value);
      bits.set(intValue);
    } else {
      overflow.add(value);
    }
  }

  public boolean contains(long value) {
    if (inBitRange(value)) {
      return containsInBits(value);
    } else {
      return containsOverflow(value);
    }
  }

  @VisibleForTesting
  boolean containsOverflow(long value) {
    return overflow.contains(value);
  }

  @VisibleForTesting
  boolean containsInBits(long value) {
    int intValue = Ints.checkedCast(value);
    return bits.get(intValue);
  }

  private boolean inBitRange(long value) {
    // Zero is excluded, so add(0) goes to overflow, as does any value at or above maxBitSetValue.
    return value > 0 && value < maxBitSetValue;
  }

}
