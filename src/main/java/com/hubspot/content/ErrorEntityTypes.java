/*
 * Type-tag strings shared by JSON subtype registration and getErrorType2.
 */
package com.hubspot.content;

public final class ErrorEntityTypes
{
  public static final String invalidEmailType =
    "INVALID_EMAIL_ADDRESS";

  public static final String objectNotFoundType =
    "OBJECT_NOT_FOUND";
}
