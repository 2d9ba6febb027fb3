// Stand-in for a class that the project imports from the relocated HBase client package but that
// no HBase release holds: builds Deletes of what a row holds now, stamped with the current time,
// so cells written later with a newer time survive. Written from its caller.
package org.apache.hadoop.cdh5.hbase.client;

import java.util.Arrays;

public final class DeleteFactory {
  private DeleteFactory() {}

  /**
   * Deletes the whole row, every family and version up to now.
   */
  public static Delete currentFullRowDelete(byte[] row) {
    return new Delete(row, System.currentTimeMillis());
  }

  /**
   * Deletes every version up to now of the given qualifiers in one family of the row.
   */
  public static Delete currentQualifierVersionsDelete(byte[] row, byte[] family, Iterable<byte[]> qualifiers) {
    Delete delete = new Delete(row, System.currentTimeMillis());
    for (byte[] qualifier : qualifiers) {
      delete.addColumns(family, qualifier);
    }
    return delete;
  }

  public static Delete currentQualifierVersionsDelete(byte[] row, byte[] family, byte[]... qualifiers) {
    return currentQualifierVersionsDelete(row, family, Arrays.asList(qualifiers));
  }
}
