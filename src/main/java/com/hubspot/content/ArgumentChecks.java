package com.hubspot.content;

/**
 * Argument checks that throw IllegalArgumentException; the same checks as {@link Checks}.
 */
public final class ArgumentChecks {

  private ArgumentChecks() {
  }

  public static void checkArgument(boolean condition, String messageTemplate, Object... messageArgs) {
    Checks.checkArgument(condition, messageTemplate, messageArgs);
  }
}
