package com.hubspot.content;

/**
 * Gives access to a {@link ByteString2}.
 */
public interface ContentProvider extends TestClassInfo {
  /**
   * Implementations also have to satisfy the inherited TestClassInfo members.
   */
  public ByteString2 getPrimary();
}
