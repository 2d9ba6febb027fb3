package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractScopeRef implements Egg, EmployeeTypeFields {
   public EmployeeType withScope(int scope) {
      // The scope argument is set last as the record's id, replacing any id copied by
      // fromScopeRef.
      return EmployeeType.newBuilder().fromScopeRef(this).setId(scope).build();
   }

   @Override
   public Identifiable getEgg(int id) {
      return this.withScope(id);
   }
}
