/*
 * Extends InvalidationRequest with an email list, implemented by immutable
 * BatchPasswordInvalidationByEmail.
 */
package com.hubspot.content;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface BatchPasswordInvalidationByEmailValue extends InvalidationRequest {
  List<String> getUserEmails();
}
