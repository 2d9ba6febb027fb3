package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * Looks up email addresses for the scoring features.
 */
public interface EmailLookup {
  /**
   * The address split into its parts, or absent when the address is not found.
   */
  Optional<EmailInfo> findEmail(String email);

  /**
   * Whether the address belongs to a free email provider.
   */
  boolean isFreeAccount(String email);
}
