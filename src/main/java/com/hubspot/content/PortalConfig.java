package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Value class holding a portal id and its owner.
 */
@Value.Immutable
@ImmutableStyle
@Value.Modifiable
public abstract class PortalConfig {

  /**
   * Both attributes are required when building through the generated builder.
   */
  abstract public int getPortalId();

  abstract public RoiType getOwner();
}
