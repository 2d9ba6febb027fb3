/*
 * Immutable value holding a bounce's type, its severity and an optional free-text detail.
 */
package com.hubspot.content;

import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface BounceDetails {

  ResponseType getBounceType();

  Confidence getSeverity();

  Optional<String> getDetail();
}
