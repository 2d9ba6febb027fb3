package com.hubspot.content;

/**
 * Read access to a management's name, slug and two ByteString2 values.
 */
public interface ManagementDetails extends TestClassInfo {
  String getName();

  ByteString2 getPrimary();

  String getSlug();

  ByteString2 getSecondary();
}
