/*
 * Builds HBase FuzzyRowFilter key and mask pairs by appending fixed-width segments in call order.
 * A segment is one fixed value, a set of allowed values, or a wildcard; a set multiplies the key
 * combinations built so far, and a wildcard extends each of them with zero bytes. Each segment
 * also appends a mask piece of the same width, and buildPairs concatenates the pieces into
 * full-length keys sharing one mask. For example addInt(5), addAnyByte(), addShorts(1, 2) gives
 * length 7, two keys and the mask 0,0,0,0,1,0,0.
 */
package com.hubspot.content;

import static com.google.common.collect.Lists.newArrayList;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.hadoop.cdh5.hbase.filter.FuzzyRowFilter;
import org.apache.hadoop.cdh5.hbase.util.Bytes;
import org.apache.hadoop.cdh5.hbase.util.Pair;

public class FuzzyKeyBuilder {
  /**
   * Each inner list holds one byte piece per segment, in the same order as masks; it is replaced,
   * not updated, whenever a value segment is added.
   */
  private List<List<byte[]>> keyCombinations = newArrayList();
  private final List<byte[]> masks = newArrayList();
  /**
   * Running total of segment widths, and so the size of every key and of the mask built by
   * buildPairs.
   */
  private int length;

  public static FuzzyKeyBuilder create() {
    return new FuzzyKeyBuilder();
  }

  public FuzzyKeyBuilder addByte(byte value) {
    return addRaw(1, new byte[]{value});
  }

  public FuzzyKeyBuilder addBytes(Byte... values) {
    return addByteCollection(newArrayList(values));
  }

  public FuzzyKeyBuilder addByteCollection(Collection<Byte> values) {
    // Collections2.transform yields a lazy view that appendCombinations iterates once; a null
    // element fails on unboxing during that iteration.
    return appendCombinations(1, Collections2.transform(values, new Function<Byte, byte[]>() {
      @Override
      public byte[] apply(Byte input) {
        return new byte[]{input};
      }
    }));
  }

  public FuzzyKeyBuilder addAnyByte() {
    return addWildcard(1);
  }

  public FuzzyKeyBuilder addShort(short value) {
    return addRaw(2, Bytes.toBytes(value));
  }

  public FuzzyKeyBuilder addShorts(Short... values) {
    return addShortCollection(newArrayList(values));
  }

  public FuzzyKeyBuilder addShortCollection(Collection<Short> values) {
    return appendCombinations(2, Collections2.transform(values, new Function<Short, byte[]>() {
      @Override
      public byte[] apply(Short input) {
        return Bytes.toBytes(input);
      }
    }));
  }

  public FuzzyKeyBuilder addAnyShort() {
    return addWildcard(2);
  }

  public FuzzyKeyBuilder addInt(int value) {
    return addRaw(4, Bytes.toBytes(value));
  }

  public FuzzyKeyBuilder addInts(Integer... values) {
    return addIntCollection(newArrayList(values));
  }

  public FuzzyKeyBuilder addIntCollection(Collection<Integer> values) {
    return appendCombinations(4, Collections2.transform(values, new Function<Integer, byte[]>() {
      @Override
      public byte[] apply(Integer input) {
        return Bytes.toBytes(input);
      }
    }));
  }

  public FuzzyKeyBuilder addAnyInt() {
    return addWildcard(4);
  }

  public FuzzyKeyBuilder addLong(long value) {
    return addRaw(8, Bytes.toBytes(value));
  }

  public FuzzyKeyBuilder addLongs(Long... values) {
    return addLongCollection(newArrayList(values));
  }

  public FuzzyKeyBuilder addLongCollection(Collection<Long> values) {
    return appendCombinations(8, Collections2.transform(values, new Function<Long, byte[]>() {
      @Override
      public byte[] apply(Long input) {
        return Bytes.toBytes(input);
      }
    }));
  }

  public FuzzyKeyBuilder addAnyLong() {
    return addWildcard(8);
  }

  public FuzzyKeyBuilder addByteArray(byte[] value) {
    // The width is the array's own length, so an empty array adds a zero-width segment that
    // changes neither the key length nor the mask bytes.
    return addRaw(value.length, value);
  }

  private FuzzyKeyBuilder addRaw(int width, byte[]... value) {
    // The varargs wrap a single array as a one-choice list, so fixed values go through the same
    // combination step as sets.
    return appendCombinations(width, newArrayList(value));
  }

  private FuzzyKeyBuilder appendCombinations(int width, Collection<byte[]> values) {
    this.length += width;
    List<List<byte[]>> updatedCombos = newArrayList();

    // Values form the outer loop, so combinations [A] and [B] with values x, y become [A,x],
    // [B,x], [A,y], [B,y].
    for (byte[] value : values) {
      // No mask yet means this is the first segment, so each value starts its own combination
      // instead of extending existing ones.
      if (masks.isEmpty()) {
        updatedCombos.add(newArrayList(value));
      } else {
        for (List<byte[]> combo : keyCombinations) {
          // A new list per value is needed because the same earlier combination is extended once
          // for every value.
          List<byte[]> newCombo = newArrayList(combo);
          newCombo.add(value);
          updatedCombos.add(newCombo);
        }
      }
    }

    this.keyCombinations = updatedCombos;
    // mask byte 0: the key byte at this position must match
    masks.add(fill(width, (byte) 0));

    return this;
  }

  /**
   * Wildcard key bytes are zeros; the mask piece added below is what lets any byte match there.
   */
  private FuzzyKeyBuilder addWildcard(int length) {
    this.length += length;
    byte[] empty = fill(length, (byte) 0);

    if (masks.isEmpty()) {
      // The first segment starts a single combination; after an empty collection there stay none.
      keyCombinations.add(newArrayList(empty));
    } else {
      // Extending each list in place works because each combination gets exactly one new piece
      // here.
      for (List<byte[]> combo : keyCombinations) {
        combo.add(empty);
      }
    }

    // mask byte 1: any value is accepted at this position
    masks.add(fill(length, (byte) 1));

    return this;
  }

  private byte[] fill(int size, byte value) {
    byte[] empty = new byte[size];
    Arrays.fill(empty, value);
    return empty;
  }

  public List<Pair<byte[], byte[]>> buildPairs() {
    // One mask array is built and the same instance is put in every pair.
    byte[] mask = new byte[length];
    copyInto(masks, mask);

    List<Pair<byte[], byte[]>> pairs = newArrayList();
    for (List<byte[]> keyCombination : keyCombinations) {
      byte[] key = new byte[length];
      copyInto(keyCombination, key);
      pairs.add(new Pair<>(key, mask));
    }

    return pairs;
  }

  public FuzzyRowFilter build() {
    return new FuzzyRowFilter(buildPairs());
  }

  /**
   * Pieces are written back to back, so a piece's offset is the sum of the widths before it; each
   * piece is exactly its segment's width, so the pieces fill the array.
   */
  private static void copyInto(List<byte[]> from, byte[] to) {
    int pos = 0;
    for (byte[] bytes : from) {
      System.arraycopy(bytes, 0, to, pos, bytes.length);
      pos += bytes.length;
    }
  }
}
