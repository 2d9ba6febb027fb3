package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value pairing an id with the ProtectorRequestData fields. mxGroup is never null once
 * built, because the Builder and withMxGroup reject null. equals and hashCode rely on that.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Protector
  implements ProtectorView {

	private final long id;

	private final long protectorMatcherId;

	private final String mxGroup;

	private Protector(
        long id,
        long protectorMatcherId,
        String mxGroup) {
	    this.id = id;
        this.protectorMatcherId = protectorMatcherId;
        this.mxGroup = mxGroup;
	}

	/**
	 * @return The value of the {@code id} attribute
	 */
	@JsonProperty
	@Override
	public long getId() {
		return id;
	}

	/**
	 * @return The value of the {@code protectorMatcherId} attribute
	 */
	@JsonProperty
	@Override
	public long getProtectorMatcherId() {
		return protectorMatcherId;
	}

    /**
     * @return The value of the {@code mxGroup} attribute
     */
    @JsonProperty
    @Override
    public String getMxGroup() {
        return mxGroup;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Protector#getId() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final Protector withId(long value) {
        // An unchanged value returns this, so a call may not yield a new instance.
        if (id == value) {
            return this;
        }

        return new Protector(value, protectorMatcherId, mxGroup);
    }

	/**
	 * Copy the current immutable object by setting a value for the {@link Protector#getProtectorMatcherId() protectorMatcherId} attribute.
	 * A value equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for protectorMatcherId
	 * @return A modified copy of the {@code this} object
	 */
	public final Protector withProtectorMatcherId(long value) {
		if (protectorMatcherId == value) {
			return this;
		}

		return new Protector(id, value, mxGroup);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link Protector#getMxGroup() mxGroup} attribute.
	 * An equals check used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for mxGroup
	 * @return A modified copy of the {@code this} object
	 */
	public final Protector withMxGroup(String value) {
		// Compared with equals, not identity, so an equal string keeps this instance. A null value
		// fails this check and then throws NullPointerException from requireNonNull.
		if (this.mxGroup.equals(value)) {
			return this;
		}

		String newValue = Objects.requireNonNull(value, "mxGroup");
		return new Protector(id, protectorMatcherId, newValue);
	}

	/**
	 * This instance is equal to all instances of {@code Protector} that have equal attribute values.
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(@Nullable Object another) {
		if (this == another) {
			return true;
		}
		return another instanceof Protector
				&& equalTo((Protector) another);
	}

	/**
	 * mxGroup is dereferenced without a null check, which holds because every construction path
	 * rejects null. Any new attribute must also go into hashCode.
	 */
	private boolean equalTo(Protector another) {
		return id == another.id
                && protectorMatcherId == another.protectorMatcherId
                && mxGroup.equals(another.mxGroup);
	}

	/**
	 * Computes a hash code from attributes: {@code id}, {@code protectorMatcherId}, {@code mxGroup}.
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		// Example: id=1, protectorMatcherId=2, mxGroup="a" (hash 97). 31*17+1=528, 528*17+2=8978,
		// 8978*17+97=152723.
		int h = 31;
		h = h * 17 + Long.hashCode(id);
		h = h * 17 + Long.hashCode(protectorMatcherId);
		h = h * 17 + mxGroup.hashCode();
		return h;
	}

	/**
	 * Prints the immutable value {@code Protector} with attribute values.
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		return "Protector{"
				+ "id=" + id
                + ", protectorMatcherId=" + protectorMatcherId
				+ ", mxGroup=" + mxGroup
                + "}";
	}

	/**
	 * Utility type used to correctly read immutable object from JSON representation.
	 * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
	 */
	@Deprecated
	@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
	static final class ProtectorJson implements ProtectorView {
		/**
		 * Only the long fields need Set flags. mxGroup stays null until Jackson supplies it, so
		 * null doubles as absent, and an explicit JSON null is treated like a missing property.
		 */
		long id;
		boolean idSet;
		long protectorMatcherId;
		boolean protectorMatcherIdSet;
		@Nullable String mxGroup;

		@JsonProperty
		public void setId(long id) {
			this.id = id;
			this.idSet = true;
		}

		@JsonProperty
		public void setProtectorMatcherId(long protectorMatcherId) {
			this.protectorMatcherId = protectorMatcherId;
			this.protectorMatcherIdSet = true;
		}

		@JsonProperty
		public void setMxGroup(String mxGroup) {
			this.mxGroup = mxGroup;
		}

		/**
		 * Getters throw. This type only gathers values for fromJson and must not be passed to
		 * copyOf or the Builder.
		 */
		@Override
		public long getId() { throw new UnsupportedOperationException(); }

		@Override
		public long getProtectorMatcherId() { throw new UnsupportedOperationException(); }

		@Override
		public String getMxGroup() { throw new UnsupportedOperationException(); }
	}

	/**
	 * @param json A JSON-bindable data structure
	 * @return An immutable value type
	 * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
	 */
	@Deprecated
	@JsonCreator
	static Protector fromJson(ProtectorJson json) {
		// A missing id or protectorMatcherId, or a null mxGroup, leaves its bit set, so build
		// throws BuildException naming it.
		Protector.Builder builder = Protector.builder();
		if (json.idSet) {
			builder.setId(json.id);
		}
		if (json.protectorMatcherIdSet) {
			builder.setProtectorMatcherId(json.protectorMatcherId);
		}
		if (json.mxGroup != null) {
			builder.setMxGroup(json.mxGroup);
		}
		return builder.build();
	}

	/**
	 * Construct a new immutable {@code Protector} instance.
	 * @param instance The instance to copy
	 * @return A copied immutable Protector instance
	 */
	public static Protector copyOf(ProtectorView instance) {
		// Existing instances are returned unchanged. Other views are copied through fromProtector,
		// which fills all three attributes.
		if (instance instanceof Protector) {
			return (Protector) instance;
		}
		return Protector.builder()
				.fromProtector(instance)
				.build();
	}

	/**
	 * Creates a builder for {@link Protector Protector}.
	 * @return A new Protector builder
	 */
	public static Protector.Builder builder() {
		return new Protector.Builder();
	}

	/**
	 * Builds instances of type {@link Protector Protector}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.</em>
	 */
	@NotThreadSafe
	public static final class Builder {
		/**
		 * One bit per required attribute. 0x7 = 1+2+4 starts with all three unset, and build
		 * requires 0.
		 */
		private static final long ID_BIT = 0x1L;
        private static final long PROTECTOR_MATCHER_ID_BIT = 0x2L;
        private static final long MX_GROUP_BIT = 0x4L;

		private long initBits = 0x7L;

		private long id;
        private long protectorMatcherId;
        @Nullable private String mxGroup;

		private Builder() {
		}

		/**
		 * Fill a builder with attribute values from the provided {@code instance}.
		 * Regular attribute values will be replaced with those from the given instance.
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Builder fromProtector(ProtectorView instance) {
			Objects.requireNonNull(instance, "instance");
			from(instance);
			return this;
		}

        /**
         * Fill a builder with attribute values from the provided {@code instance}.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder fromIdentity(ProtectorRequestData instance) {
            // Data that is not also a ProtectorView carries no id. Call setId before build, or it
            // throws BuildException.
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

		/**
		 * The two checks are independent, not else-if. A ProtectorView is also a
		 * ProtectorRequestData, so it passes both and fills all three attributes.
		 */
		private void from(Object object) {
			if (object instanceof ProtectorView) {
				ProtectorView instance = (ProtectorView) object;
				setId(instance.getId());
			}
			if (object instanceof ProtectorRequestData) {
                ProtectorRequestData instance = (ProtectorRequestData) object;
                setProtectorMatcherId(instance.getProtectorMatcherId());
                setMxGroup(instance.getMxGroup());
            }
		}

		/**
		 * Initializes the value for the {@link Protector#getId() id} attribute.
		 * @param id The value for id
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Builder setId(long id) {
			this.id = id;
			initBits &= ~ID_BIT;
			return this;
		}

		/**
		 * Initializes the value for the {@link Protector#getProtectorMatcherId() protectorMatcherId} attribute.
		 * @param protectorMatcherId The value for protectorMatcherId
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Builder setProtectorMatcherId(long protectorMatcherId) {
			this.protectorMatcherId = protectorMatcherId;
			initBits &= ~PROTECTOR_MATCHER_ID_BIT;
			return this;
		}

		/**
		 * Initializes the value for the {@link Protector#getMxGroup() mxGroup} attribute.
		 * @param mxGroup The value for mxGroup
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Builder setMxGroup(String mxGroup) {
			// Null is rejected before the bit is cleared, so a failed call leaves mxGroup unset.
			this.mxGroup = Objects.requireNonNull(mxGroup, "mxGroup");
			initBits &= ~MX_GROUP_BIT;
			return this;
		}

		/**
		 * Builds a new {@link Protector Protector}.
		 * @return An immutable instance of Protector
		 * @throws BuildException if some required attributes are not set
		 */
		public Protector build() throws BuildException {
			checkRequiredAttributes();
			return new Protector(id, protectorMatcherId, mxGroup);
		}

		private boolean isIdSet() {
			return (initBits & ID_BIT) == 0;
		}

		private boolean isProtectorMatcherIdSet() {
			return (initBits & PROTECTOR_MATCHER_ID_BIT) == 0;
		}

		private boolean isMxGroupSet() {
			return (initBits & MX_GROUP_BIT) == 0;
		}

		private void checkRequiredAttributes() throws BuildException {
			if (initBits != 0) {
				throw new BuildException(formatMissingAttributes());
			}
		}

		private String formatMissingAttributes() {
			List<String> attributes = new ArrayList<>();
			if (!isIdSet()) attributes.add("id");
			if (!isProtectorMatcherIdSet()) attributes.add("protectorMatcherId");
			if (!isMxGroupSet()) attributes.add("mxGroup");
			return "Cannot build Protector, some of required attributes are not set " + attributes;
		}
	}
}
