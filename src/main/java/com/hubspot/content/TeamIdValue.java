package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Base of TeamAudit: one audited change of a team, with its own id. Its builder copies values
 * through the interfaces implemented here.
 */
@Value.Immutable
@ImmutableStyle
public abstract class TeamIdValue implements TeamIdentified, DepartmentNamed, Identifiable {
}
