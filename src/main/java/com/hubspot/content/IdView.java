/*
 * Immutables value type holding a single long id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class IdView {
    public abstract long getLongId();

}
