/*
 * Static guards in two groups. Missing values throw TableNotFoundException2, which carries status
 * 404. Failed arguments and null references throw ImportException. Messages are either
 * String.valueOf of an object or a MessageFormatter template with %s slots. The Optional helpers
 * come in Guava and java.util overloads, and the variants without a message are deprecated.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

public class Preconditions2 {
  @Deprecated
  public static void checkFound(Object present) {
    if (present == null) {
      throw new TableNotFoundException2();
    }
  }

  /**
   * String.valueOf turns a null message into the text "null".
   */
  public static void checkFoundWithMessage(Object present, Object message) {
    if (present == null) {
      throw new TableNotFoundException2(String.valueOf(message));
    }
  }

  /**
   * The message is formatted only when the check fails, so the arguments' toString is never called
   * on success.
   */
  public static void checkFoundFormatted(Object present, String message, Object... args) {
    if (present == null) {
      throw new TableNotFoundException2(MessageFormatter.format(message, args));
    }
  }

  public static <T> T getOptionalOrNotFound(Optional<T> present, Object message) {
    if (present.isPresent()) {
      return present.get();
    }
    throw new TableNotFoundException2(String.valueOf(message));
  }

  public static <T> T getOptionalOrNotFoundFormatted(Optional<T> present, String message, Object... args) {
    if (present.isPresent()) {
      return present.get();
    }
    throw new TableNotFoundException2(MessageFormatter.format(message, args));
  }

  /**
   * Same as the Guava overload; the overload is chosen by the argument's static Optional type.
   */
  public static <T> T getOptionalOrNotFound(java.util.Optional<T> present, Object message) {
    if (present.isPresent()) {
      return present.get();
    }
    throw new TableNotFoundException2(String.valueOf(message));
  }

  public static <T> T getOptionalOrNotFoundFormatted(java.util.Optional<T> present, String message, Object... args) {
    if (present.isPresent()) {
      return present.get();
    }
    throw new TableNotFoundException2(MessageFormatter.format(message, args));
  }

  @Deprecated
  public static void checkArgument(boolean expression) {
    if ( ! expression) {
      throw new ImportException();
    }
  }

  public static void checkArgument(boolean expression, Object errorMessage) {
    if ( ! expression) {
      throw new ImportException(String.valueOf(errorMessage));
    }
  }

  /**
   * checkArgument(false, "bad %s", 5) throws ImportException with the message "bad 5".
   */
  public static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
    if ( ! expression) {
      throw new ImportException(MessageFormatter.format(errorMessageTemplate, errorMessageArgs));
    }
  }

  @Deprecated
  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new ImportException();
    }
    return reference;
  }

  public static <T> T checkNotNull(T reference, Object errorMessage) {
    if (reference == null) {
      throw new ImportException(String.valueOf(errorMessage));
    }
    return reference;
  }

  /**
   * The reference is returned, so the check can be used inline in an assignment.
   */
  public static <T> T checkNotNull(T reference, String errorMessageTemplate, Object... errorMessageArgs) {
    if (reference == null) {
      throw new ImportException(MessageFormatter.format(errorMessageTemplate, errorMessageArgs));
    }
    return reference;
  }
}
