/*
 * getEgg delegates to withIndex, which builds a Scope2 from this object via fromScopeSource and
 * stamps it with the given id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ScopeEggType
    extends Egg<Scope2>, ScopeEggAttributes
{
    @Value.Auxiliary
    default Scope2 withIndex(int id)
    {
        return Scope2.builder().fromScopeSource(this).withId(id).build();
    }

    @Value.Auxiliary
    @Override
    default Scope2 getEgg(int id)
    {
        return withIndex(id);
    }
}
