/*
 * Declares the members that the campaign, ad set and ad values extend: an optional id, name and
 * two statuses, plus a required account id, with the ids written to JSON as strings.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.util.Optional;

public abstract class EntityInfo implements Identifiable3 {
    @JsonSerialize(using = OptionalLongSerializer.class)
    @Override
    public abstract Optional<Long> getId3();

    public abstract Optional<String> getName();

    public abstract Optional<AdStatus> getConfiguredStatus();

    public abstract Optional<AdStatus> getEffectiveStatus();

    @JsonSerialize(using = ToStringSerializer.class)
    public abstract long getAccountId();
}
