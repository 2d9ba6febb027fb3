/*
 * A read-only location contract plus a Builder that implements it. Callers can pass the builder
 * wherever a HasLocation is expected, and setLocation returns the builder for chaining.
 */
package com.hubspot.content;

public interface HasLocation extends BuilderSource<HasLocation.Builder> {
	String getLocation();

	public static class Builder extends ImmutableBuilderBase<HasLocation, Builder> implements HasLocation {
		String location;

		@Override
		public String getLocation() {
			return location;
		}

		public Builder setLocation(String location) {
			this.location = location;
			return this;
		}
	}
}
