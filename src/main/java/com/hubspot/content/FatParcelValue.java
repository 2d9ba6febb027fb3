package com.hubspot.content;

import org.immutables.value.Value;

/**
 * An immutable value that combines an id with ScopedParcel, styled by ImmutableStyle.
 */
@Value.Immutable
@ImmutableStyle
public interface FatParcelValue extends Identifiable, ScopedParcel {}
