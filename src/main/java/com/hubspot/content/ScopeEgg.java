/*
 * A team scope awaiting an id; approval is false unless set.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ScopeEgg implements Egg, TeamScopeView {

	@Override
	@Value.Default
	public boolean isApproved() {
		return false;
	}

	/**
	 * Copies team, scope and approval into a TeamScope, adding the id.
	 */
	public TeamScope withId(final int id) {
		return TeamScope.builder()
			.fromTeamScopeView(this)
			.id(id)
			.build();
	}

	@Override
	public Identifiable getEgg(final int id) {
		return withId(id);
	}

}
