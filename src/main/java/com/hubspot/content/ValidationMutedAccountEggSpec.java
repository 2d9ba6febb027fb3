/*
 * Immutables value type for the account id and expiry pair, implemented by
 * ValidationMutedAccountEgg.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ValidationMutedAccountEggSpec extends ValidationMutedAccountEggValue {

}
