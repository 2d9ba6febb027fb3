/*
 * Wraps a response entity so its content is read through a Snappy decoder. DecompressingEntity
 * hands the raw stream to the factory below, and callers read the decompressed stream it returns.
 */
package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.DecompressingEntity;
import org.apache.http.client.entity.InputStreamFactory;
import org.xerial.snappy.SnappyInputStream;

public class SnappyDecompressingEntity extends DecompressingEntity {

  public SnappyDecompressingEntity(final HttpEntity entity) {
    super(entity, new InputStreamFactory() {
      @Override
      public InputStream create(final InputStream in) throws IOException {
        return new SnappyInputStream(in);
      }
    });
  }
}
