/*
 * Registers the same x-barracuda header pattern as the attachment matcher with
 * EmptyContextMatcher, labelled with the email-body protector and matcher types and with no CID
 * lookup.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.BounceTypes.ProtectorMessages.ProtectorType;

public class BarracudaBodyParser extends EmptyContextMatcher {

  public BarracudaBodyParser() {
    super(
        ImmutableSet.<String>builder()
            .add("x-barracuda-[a-z-]+")
            .build(),
        ProtectorType.BARRACUDA_INBOUND_EMAIL_BODY,
        ProtectorMatcherType.BARRACUDA_INBOUND_EMAIL_BODY);
  }
}
