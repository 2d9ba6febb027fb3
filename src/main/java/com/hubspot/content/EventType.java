/*
 * Enumerates email event kinds, each tied to a one-byte code kept as a byte, a byte array and a
 * protobuf ByteString, so events can be written compactly and read back through fromCode. Names
 * map to API names and display text: DROPPED is exposed as "DROP", parse accepts that spelling in
 * any case, and getDescription gives a label for each constant.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.protobuf.ByteString;

import java.util.HashMap;
import java.util.Map;

public enum EventType {
  SELECTED(ByteUtils.toBytes("H")),
  SENT(ByteUtils.toBytes("0")),
  SUPPRESSED(ByteUtils.toBytes("J")),
  DROPPED(ByteUtils.toBytes("7")),
  MTA_DROPPED(ByteUtils.toBytes("D")),
  PROCESSED(ByteUtils.toBytes("1")),
  DEFERRED(ByteUtils.toBytes("2")),
  DELIVERED(ByteUtils.toBytes("3")),
  BOUNCE(ByteUtils.toBytes("6")),
  SPAMREPORT(ByteUtils.toBytes("8")),
  OPEN(ByteUtils.toBytes("4")),
  CLICK(ByteUtils.toBytes("5")),
  CLICK_ON_IDENTIFIED_LINK(ByteUtils.toBytes("G")),
  PRINT(ByteUtils.toBytes("F")),
  FORWARD(ByteUtils.toBytes("E")),
  REPLY(ByteUtils.toBytes("I")),
  STATUSCHANGE(ByteUtils.toBytes("C")),
  UNSUBSCRIBED(ByteUtils.toBytes("9")),
  ERROR(ByteUtils.toBytes("A")),
  UNBOUNCE(ByteUtils.toBytes("B"));

  private final byte code;
  private final byte[] codeBytes;
  private final ByteString codeByteString;

  EventType(byte[] code) {
    Preconditions.checkNotNull(code);
    Preconditions.checkArgument(code.length == 1);
    Preconditions.checkNotNull(code[0]);
    this.code = code[0];
    // The array is cloned here and again in toBytes so no caller can change the stored code; the
    // ByteString is immutable and is returned as is.
    this.codeBytes = code.clone();
    this.codeByteString = ByteString.copyFrom(code);
  }

  public static EventType fromCode(byte code) {
    // Returns null for a byte that matches no constant, since the map holds only defined codes.
    return BY_CODE.get(code);
  }

  public byte[] toBytes() {
    return codeBytes.clone();
  }

  public ByteString toByteString() {
    return codeByteString;
  }

  public byte getCode() {
    return code;
  }

  // Like valueOf(String), but also accepts "drop" in any case as DROPPED.
  public static EventType parse(String name) {
    // Any other name must match a constant exactly, including case, or valueOf throws
    // IllegalArgumentException; a null name throws NullPointerException at this call.
    if (name.equalsIgnoreCase("drop")) {
      return DROPPED;
    }
    return valueOf(name);
  }

  public String toApiName() {
    if (this == DROPPED) {
      return "DROP";
    }
    return name();
  }

  public String getDescription() {
    switch(this) {
      case SELECTED:
        return "Selected";
      case SENT:
        return "Sent";
      case DROPPED:
        return "Not Sent";
      case MTA_DROPPED:
        return "MTA Not Sent";
      case PROCESSED:
        return "Processed";
      case DEFERRED:
        return "Soft Bounced";
      case DELIVERED:
        return "Delivered";
      case BOUNCE:
        return "Bounced";
      case SPAMREPORT:
        return "Reported As Spam";
      case OPEN:
        return "Opened";
      case CLICK:
        return "Clicked";
      case PRINT:
        return "Printed";
      case FORWARD:
        return "Forwarded";
      case STATUSCHANGE:
        return "Subscription Status Changed";
      case ERROR:
        return "Error";
      case UNBOUNCE:
        return "Unbounced";
      case UNSUBSCRIBED:
        return "Unsubscribed";
      case CLICK_ON_IDENTIFIED_LINK:
        return "Click On Identified Link";
      case REPLY:
        return "Replied";
      case SUPPRESSED:
        return "Suppressed";
      default:
        // Reached only if a constant is added without a case above, turning that omission into an
        // immediate error.
        throw new IllegalStateException(String.format("Unhandled Event Type %s", this));
    }

  }

  /**
   * Filled in a static block after the constants exist, since enum constructors cannot read static
   * fields; if two constants shared a code, the later one would overwrite the earlier in the map.
   */
  private static final Map<Byte, EventType> BY_CODE;
  static {
    final Map<Byte, EventType> map = new HashMap<Byte, EventType>(values().length);
    for (EventType type : values()) {
      map.put(type.code, type);
    }
    BY_CODE = ImmutableMap.copyOf(map);
  }
}
