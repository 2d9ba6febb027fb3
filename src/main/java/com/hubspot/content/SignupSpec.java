/*
 * Immutable signup value spec combining an id with a domain and parcel ids.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface SignupSpec extends Identifiable, SignupLike {}
