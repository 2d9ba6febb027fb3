/*
 * Table delegate that rejects any attempt to set a write buffer size with
 * UnsupportedOperationException, leaving all other calls to DelegatingTable.
 */
package com.hubspot.content;

import java.io.IOException;

import org.apache.hadoop.cdh5.hbase.client.Table;

public class NonBufferingTable extends DelegatingTable {

  public NonBufferingTable(Table delegate) {
    super(delegate);
  }

  @Override
  public void setWriteBufferSize(long writeBufferSize) throws IOException {
    throw new UnsupportedOperationException(
      "Write buffers are no longer permitted on Table objects. Consider using a BufferedMutator instead.");
  }
}
