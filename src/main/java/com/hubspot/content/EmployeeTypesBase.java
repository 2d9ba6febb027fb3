/*
 * Immutables value type over EmployeeType members that builds new EmployeeTypes from the members
 * streamWith selects for given scopes, or streamByIds for given ids, collected into a set.
 */
package com.hubspot.content;

import java.util.Set;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class EmployeeTypesBase extends CollectionBase<EmployeeType> {
   public EmployeeTypes fromScopes(Iterable<EmployeeType> scopes) {
      return EmployeeTypes.of(this.streamWith(scopes).collect(Collectors.toSet()));
   }

   public EmployeeTypes fromIds(Set<Integer> ids) {
      return EmployeeTypes.of(this.streamByIds(ids).collect(Collectors.toSet()));
   }
}
