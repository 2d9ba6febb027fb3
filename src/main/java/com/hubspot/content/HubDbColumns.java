package com.hubspot.content;

import org.apache.hadoop.cdh5.hbase.util.Bytes;

/**
 * The column family of HubDB rows and the qualifiers of a row's built-in cells. The cells of the
 * table's own columns are qualified by the column id as a four-byte int.
 */
public final class HubDbColumns {
  public static final byte[] FAMILY = Bytes.toBytes("d");
  public static final byte[] ID = Bytes.toBytes("id");
  public static final byte[] PATH = Bytes.toBytes("hs_path");
  public static final byte[] CREATED_AT = Bytes.toBytes("created");

  private HubDbColumns() {
  }

  /**
   * Whether the qualifier is one of the built-in cells rather than a column id.
   */
  public static boolean isBuiltin(byte[] qualifier) {
    return Bytes.equals(qualifier, ID) || Bytes.equals(qualifier, PATH) || Bytes.equals(qualifier, CREATED_AT);
  }
}
