package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Base of TeamAuditEgg: the values of a team audit entry before it is stored (no id yet). Its
 * builder copies values through the interfaces implemented here.
 */
@Value.Immutable
@ImmutableStyle
public abstract class TeamAuditEggBase implements TeamIdentified, DepartmentNamed {
}
