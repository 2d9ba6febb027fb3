/*
 * Holds optional search criteria for progressions, used two ways: ProgressionClient.addFilters
 * reads the getters to build query parameters, and matches (also exposed as a Guava Predicate)
 * tests a Progression in memory. Instances are made only through Builder, whose build copies the
 * metadata lists so the filter does not change when the builder does. Metadata names and values
 * are kept as two parallel lists paired by index.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Optional;
import com.google.seventeen.common.base.Predicate;
import com.google.seventeen.common.collect.ImmutableList;
import com.google.seventeen.common.collect.Lists;
import com.hubspot.content.ProgressionProtos.Progression;

import java.util.List;

import org.joda.time.LocalDateTime;

public class ProgressionFilter implements Predicate<Progression> {

	private final Optional<Integer> portalId;
	private final Optional<String> type;
	private final Optional<String> userId;

	/**
	 * Parallel lists: metadataValues.get(i) is the value required for metadataNames.get(i).
	 */
	private final List<String> metadataNames;
	private final List<String> metadataValues;

	private final Optional<LocalDateTime> since;
	private final Optional<LocalDateTime> before;

	private final Optional<String> state;

	private ProgressionFilter(Optional<Integer> portalId, Optional<String> type, Optional<String> userId,
							  List<String> metadataNames, List<String> metadataValues,
							  Optional<LocalDateTime> since, Optional<LocalDateTime> before,
							  Optional<String> state) {
		this.portalId = portalId;
		this.type = type;
		this.userId = userId;
		this.metadataNames = metadataNames;
		this.metadataValues = metadataValues;

		this.since = since;
		this.before = before;
		this.state = state;
	}

	public boolean hasPortalId() {
		return portalId.isPresent();
	}

	/**
	 * Optional.get throws when the value is absent, so callers check hasPortalId first; the same
	 * holds for type, userId and getState.
	 */
	public int getPortalId() {
		return portalId.get();
	}

	public boolean hasType() {
		return type.isPresent();
	}

	public String type() {
		return type.get();
	}

	public boolean hasUserId() {
		return userId.isPresent();
	}

	public String userId() {
		return userId.get();
	}

	public List<String> getMetadataNames() {
		return metadataNames;
	}

	public List<String> getMetadataValues() {
		return metadataValues;
	}

	public Optional<LocalDateTime> getSince() {
		return since;
	}

	public Optional<LocalDateTime> getBefore() {
		return before;
	}

	public boolean hasState() {
		return state.isPresent();
	}

	public String getState() {
		return state.get();
	}

	/**
	 * Compares portal, user, type and state where set, then each metadata pair; since and before
	 * are not checked here.
	 */
	public boolean matches(Progression progression) {
		if (hasPortalId() && getPortalId() != progression.getPortalId()) {
			return false;
		}

		if (hasUserId() && !userId().equals(progression.getUserId())) {
			return false;
		}

		if (hasType() && !type().equals(progression.getType())) {
			return false;
		}

		if (hasState() && !getState().equals(progression.getState())) {
			return false;
		}

		// Required metadata names with no metadata on the progression fail at once, before any
		// JSON is parsed.
		if (!metadataNames.isEmpty() && !progression.hasMetadata()) {
			return false;
		}

		// The metadata string is parsed as JSON, and each name must exist with a string value
		// equal to its paired value; names ["color"] and values ["red"] pass only for metadata
		// like {"color":"red"}.
		if (progression.hasMetadata()) {
			JsonNodeWrapper metadata = new JsonNodeWrapper(Json.parseTreeUnchecked(progression.getMetadata()));
			for (int i = 0; i < metadataNames.size(); ++i) {
				final String metadataName = metadataNames.get(i);
				final String metadataValue = metadataValues.get(i);
				if (!metadata.has(metadataName) || !metadataValue.equals(metadata.getString(metadataName))) {
					return false;
				}
			}
		}

		return true;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public boolean apply(Progression input) {
		return matches(input);
	}

	/**
	 * Mutable, chainable builder; each setter overwrites the previous value except addMetadata,
	 * which appends.
	 */
	public static class Builder {

		private Optional<Integer> portalId = Optional.absent();
		private Optional<String> type = Optional.absent();
		private Optional<String> userId = Optional.absent();
		private List<String> metadataNames = Lists.newArrayList();
		private List<String> metadataValues = Lists.newArrayList();
		private Optional<LocalDateTime> since = Optional.absent();
		private Optional<LocalDateTime> before = Optional.absent();
		private Optional<String> state = Optional.absent();

		private Builder() {

		}

		public Builder portalId(int portalId) {
			this.portalId = Optional.of(portalId);
			return this;
		}

		public Builder type2(String type) {
			this.type = Optional.of(type);
			return this;
		}

		public Builder userId2(String userId) {
			this.userId = Optional.of(userId);
			return this;
		}

		/**
		 * Replaces the list outright; a later addMetadata appends to this caller-supplied list.
		 */
		public Builder metadataNames(List<String> metadataNames) {
			this.metadataNames = metadataNames;
			return this;
		}

		public Builder metadataValues(List<String> metadataValues) {
			this.metadataValues = metadataValues;
			return this;
		}

		public Builder addMetadata(String name, String value) {
			metadataNames.add(name);
			metadataValues.add(value);
			return this;
		}

		public Builder since(LocalDateTime time) {
			this.since = Optional.of(time);
			return this;
		}

		public Builder before(LocalDateTime time) {
			this.before = Optional.of(time);
			return this;
		}

		public Builder state(String state) {
			this.state = Optional.of(state);
			return this;
		}

		/**
		 * ImmutableList.copyOf snapshots the metadata lists and throws NullPointerException if
		 * either holds a null.
		 */
		public ProgressionFilter build() {
			return new ProgressionFilter(portalId, type, userId, ImmutableList.copyOf(metadataNames), ImmutableList.copyOf(metadataValues), since, before, state);
		}
	}
}
