package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.util.Optional;

import org.immutables.value.Value;

/*
    ProductIdLabel - an id paired with a label, plus an optional second id.
 */

@Value.Immutable
@ImmutableStyle
public abstract class ProductIdLabel {

    /*
        id - serialized as a string
     */
    @JsonSerialize(using = ToStringSerializer.class)
    public abstract long getId();

    public abstract String getLabel();

    public abstract Optional<Long> getOptionalId();

    /*
        OptionalIdString - the optional id rendered as a string
     */
    public Optional<String> getOptionalIdString() {
        // The id is rendered in plain decimal, so Optional.of(42L) becomes "42". An empty id stays
        // empty rather than turning into text.
        if(getOptionalId().isPresent()) {
            return Optional.of(Long.toString(getOptionalId().get()));
        } else {
            return Optional.empty();
        }
    }
}
