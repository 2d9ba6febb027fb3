/*
 * Extends the scope group and app id pair with an int id, as an immutable value.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import org.immutables.value.Value;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@Value.Immutable
@ImmutableStyle
public interface WhitelistEntryRecord extends WhitelistEntryView {
    int getId();
}
