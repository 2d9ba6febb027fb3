/*
 * Checked IOException raised while decoding a protocol message, built mostly through package-level
 * factories that each fix one failure message. It can also carry an object of type ce, stored by a
 * setter that returns this for chaining. It can wrap another IOException, which unwrapIOException
 * hands back.
 */
package com.hubspot.content;

import java.io.IOException;

public class ProtocolParseException extends IOException {
  /**
   * Fixed serial id keeps the serialized form compatible across builds of this class.
   */
  private static final long serialVersionUID = -1616151763072450476L;

  /**
   * Stays null unless setUnfinishedMessage is called.
   */
  private ce unfinishedMessage = null;

  public ProtocolParseException(final String description) {
    super(description);
  }

  /**
   * Reuses the wrapped exception's message and records it as the cause, which unwrapIOException
   * later returns.
   */
  public ProtocolParseException(IOException e) {
    super(e.getMessage(), e);
  }

  /**
   * Returns this so it can be chained onto a factory, e.g. throw
   * truncatedMessage().setUnfinishedMessage(partial).
   */
  public ProtocolParseException setUnfinishedMessage(ce unfinishedMessage) {
    this.unfinishedMessage = unfinishedMessage;
    return this;
  }

  public ce getUnfinishedMessage() {
    return unfinishedMessage;
  }

  /**
   * Get the wrapped {@link IOException} if it exists
  * otherwise this {@link ProtocolParseException}
  */
  public IOException unwrapIOException() {
    // With the IOException constructor the cause is that exception; the description constructor
    // leaves no cause, so this exception itself is returned.
    return this.getCause() instanceof IOException
        ? (IOException) this.getCause()
        : this;
  }

  /**
   * Each factory returns, rather than throws, a fresh exception, so callers write throw
   * ProtocolParseException.truncatedMessage().
   */
  static ProtocolParseException truncatedMessage() {
    return new ProtocolParseException(
      "While parsing a protocol message, the input ended unexpectedly " +
      "in the middle of a field.  This could mean either that the " +
      "input has been truncated or that an embedded message " +
      "misreported its own length.");
  }

  static ProtocolParseException negativeSize() {
    return new ProtocolParseException(
      "CodedInputStream encountered an embedded string or message " +
      "which claimed to have negative size.");
  }

  static ProtocolParseException malformedVarint() {
    return new ProtocolParseException(
      "CodedInputStream encountered a malformed varint.");
  }

  static ProtocolParseException invalidTag() {
    return new ProtocolParseException(
      "Protocol message contained an invalid tag (zero).");
  }

  static ProtocolParseException invalidEndGroupTag() {
    return new ProtocolParseException(
      "Protocol message end-group tag did not match expected tag.");
  }

  static ProtocolParseException invalidWireType() {
    return new ProtocolParseException(
      "Protocol message tag had invalid wire type.");
  }

  static ProtocolParseException recursionLimitExceeded() {
    return new ProtocolParseException(
      "Protocol message had too many levels of nesting.  May be malicious.  "
      + "Use CodedInputStream.setRecursionLimit() to increase the depth limit.");
  }

  static ProtocolParseException sizeLimitExceeded() {
    return new ProtocolParseException(
      "Protocol message was too large.  May be malicious.  "
      + "Use CodedInputStream.setSizeLimit() to increase the size limit.");
  }

  static ProtocolParseException parseFailure() {
    return new ProtocolParseException("Failed to parse the message.");
  }

  /**
   * Create an exception for the case where a message
  * being parsed contains invalid UTF-8.
  */
  static ProtocolParseException invalidUtf8() {
    return new ProtocolParseException("Protocol message had invalid UTF-8.");
  }

}
