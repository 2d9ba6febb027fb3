package com.hubspot.content;

/**
 * Exposes a label with a primary and an alternate region.
 */
public interface SubdivisionRecord2 extends TestClassInfo {
  String getLabel();

  ByteString2 getPrimaryRegion();

  ByteString2 getAlternateRegion();
}
