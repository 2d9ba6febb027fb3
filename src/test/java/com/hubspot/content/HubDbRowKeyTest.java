/*
 * Round-trips a HubDbRowKey through its bytes: the parsed key must equal the built one, hash alike
 * and serialize to identical bytes.
 */
package com.hubspot.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HubDbRowKeyTest {

  @Test
  public void keyParsedFromBytesEqualsKeyBuiltWithPortalIdAndWritesTheSameBytes() {
    HubDbRowKey built = new HubDbRowKey(53, 1001L, 7L);
    HubDbRowKey parsed = new HubDbRowKey(built.toByteArray());
    assertEquals(built, parsed);
    assertEquals(built.hashCode(), parsed.hashCode());
    assertArrayEquals(built.toByteArray(), parsed.toByteArray());
  }
}
