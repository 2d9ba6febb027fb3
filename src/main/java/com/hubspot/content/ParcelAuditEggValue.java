package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ParcelAuditEggValue extends Egg, ParcelAuditAttributes {

  @Value.Auxiliary
  default ParcelAudit fatParcelWithId(int id) {
    // setId runs after fromParcelIdentity, so the argument overrides any id copied from this.
    return ParcelAudit.builder().fromParcelIdentity(this).setId(id).build();
  }

  @Override
  @Value.Auxiliary
  default Identifiable getEgg(int id) {
    return fatParcelWithId(id);
  }
}
