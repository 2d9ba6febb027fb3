package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractEmployeeTypeEgg implements Egg, Named4 {
   public EmployeeType withScope(int scope) {
      // The scope argument is set last as the record's id, replacing any id copied by
      // mergeFromNamed.
      return EmployeeType.newBuilder().mergeFromNamed(this).setId(scope).build();
   }

   @Override
   public Identifiable getEgg(int id) {
      return this.withScope(id);
   }
}
