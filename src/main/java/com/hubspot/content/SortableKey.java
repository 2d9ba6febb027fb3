/*
 * Base for single-part keys that order by the unsigned lexicographic bytes of part 0, the way
 * HBase orders row keys. compareTo casts its argument to T and delegates to compareBytes.
 */
package com.hubspot.content;

import org.apache.hadoop.cdh5.hbase.util.Bytes;

public abstract class SortableKey<T extends SortableKey<T>> extends
  AbstractProtoWritable<T> implements Partitioned<T> {
  //A SortableKey should have only 1 part

  @Override
  public int compareBytes(T other) {
    Bytes.ByteArrayComparator comparator = new Bytes.ByteArrayComparator();
    // Only part 0 is compared, so any further parts never affect ordering.
    byte[] mine = part(0).toByteString().toByteArray();
    byte[] theirs = other.part(0).toByteString().toByteArray();
    return comparator.compare(mine, theirs);
  }

  @Override
  @SuppressWarnings("unchecked")
  public int compareTo(Object o) {
    return compareBytes((T) o);
  }

}
