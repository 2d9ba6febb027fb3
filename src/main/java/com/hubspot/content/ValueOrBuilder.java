/*
 * Read-only view of a value that exposes a kind selector through getKindCase, one typed getter per
 * variant, and attached details.
 */
package com.hubspot.content;

public interface ValueOrBuilder extends TestClassInfo {

  int getKindCase();

  public NullValue getNullValue();

  public double getNumberValue();

  public java.lang.String getStringValue();

  TimestampValue getObjectValue();

  public boolean getBooleanValue();

  ListValue getArrayValue();

  Struct getTimestampValue();

  BytesValue getEnumValue();

  AnyOrBuilder getOtherValue();

  public Value.Details getDetails();
}
