/*
 * Classifies delivery failures. Each constant carries a Retryability, a blocking flag and an
 * integer id that fromId maps back to the constant. The three constructors set different defaults:
 * the id-only form gives HARD and non-blocking, the Retryability form gives non-blocking, and the
 * boolean form always gives HARD.
 */
package com.hubspot.content;

import java.util.Optional;

public enum FailureCategory {
  /**
   * CONTENT, SPAM and POLICY pass true, which makes them the only blocking categories, and all
   * three are HARD.
   */
  CONTENT(true, 0),
  SPAM(true, 1),
  GREYLISTING(Retryability.SOFT, 2),
  MAILBOX_FULL(Retryability.TRANSIENT, 3),
  MAILBOX_MISCONFIGURATION(Retryability.SOFT, 4),
  ISP_MISCONFIGURATION(Retryability.SOFT, 5),
  /**
   * Uses the id-only constructor, so it is HARD and non-blocking.
   */
  UNKNOWN_USER(6),
  POLICY(true, 7),
  IP_REPUTATION(Retryability.SOFT, 8),
  DOMAIN_REPUTATION(Retryability.SOFT, 9),
  DMARC(Retryability.SOFT, 10),
  DNS_FAILURE(Retryability.SOFT, 11),
  SENDING_DOMAIN_MISCONFIGURATION(Retryability.SOFT, 12),
  TEMPORARY_PROBLEM(Retryability.SOFT, 13),
  TIMEOUT(Retryability.SOFT, 14),
  THROTTLED(Retryability.SOFT, 15),
  UNCATEGORIZED(Retryability.SOFT, 16);

  private final Retryability retryability;
  private final boolean blocking;
  private final int id;
  /**
   * Ids run from 0 to 16, one per constant; a new constant needs an unused id so that lookups stay
   * unambiguous.
   */
  private static final EnumIndex<Integer, FailureCategory> ID_INDEX = new EnumIndex<>(FailureCategory.class, FailureCategory::getId);

  private FailureCategory(int id) {
    this(Retryability.HARD, id);
  }

  private FailureCategory(Retryability retryability, int id) {
    this.retryability = retryability;
    this.blocking = false;
    this.id = id;
  }

  private FailureCategory(boolean blocking, int id) {
    this.blocking = blocking;
    this.retryability = Retryability.HARD;
    this.id = id;
  }

  public Retryability getRetryability() {
    return retryability;
  }

  public boolean isBlocking() {
    return blocking;
  }

  public int getId() {
    return id;
  }

  /**
   * Looks the id up in ID_INDEX, which is keyed by getId over the constants; for example, 3
   * corresponds to MAILBOX_FULL.
   */
  public static Optional<FailureCategory> fromId(int id) {
    return ID_INDEX.find(id);
  }
}
