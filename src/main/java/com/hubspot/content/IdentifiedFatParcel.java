package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface IdentifiedFatParcel extends Egg, IdentifiedParcel {

  @Value.Auxiliary
  default FatParcelWithId fatParcelWithId(int id) {
    // setId runs after fromParcelIdentity, so the argument overrides any id copied from this.
    return FatParcelWithId.builder().fromParcelIdentity(this).setId(id).build();
  }

  @Override
  @Value.Auxiliary
  default Identifiable getEgg(int id) {
    return fatParcelWithId(id);
  }
}
