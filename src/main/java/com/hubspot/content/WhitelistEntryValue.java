/*
 * Marks the scope group and app id pair as an immutable value with underscore property naming.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import org.immutables.value.Value;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@Value.Immutable
@ImmutableStyle
public interface WhitelistEntryValue extends WhitelistEntryView {
}
