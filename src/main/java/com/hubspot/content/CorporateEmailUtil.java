/*
 * Turns a corporate email address into a username by removing the fixed domain suffix, or yields
 * empty for any other address.
 */
package com.hubspot.content;

import java.util.Optional;

public class CorporateEmailUtil {
  private static final String EMAIL_DOMAIN = "@corp.example";

  public static Optional<String> usernameFromEmail(String email) {
    // The match is exact and case-sensitive.
    if (email.endsWith(EMAIL_DOMAIN)) {
      return Optional.of(email.substring(0, email.length() - EMAIL_DOMAIN.length()));
    } else {
      return Optional.empty();
    }
  }
}
