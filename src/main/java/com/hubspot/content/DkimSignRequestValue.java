package com.hubspot.content;

import java.util.Collection;
import java.util.Collections;

import org.immutables.value.Value;

/**
 * Request object for signing email with DKIM
 */
@Value.Immutable
@ImmutableStyle
public interface DkimSignRequestValue {
  /**
   * The DKIM-signing domain
   */
  String getDomain();

  /**
   * The {@link DkimInfo} object used for signing
   */
  DkimInfo getDkimInfo();

  /**
   * The additional {@link MailHeader}s to sign; empty by default
   */
  @Value.Default
  default Collection<MailHeader> getAdditionalHeadersToSign() {
    // The same immutable empty list is returned on every call. Adding to it throws
    // UnsupportedOperationException.
    return Collections.emptyList();
  }
}
