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
 * Immutable value pairing an id with a matcher type and a protector type. Neither object attribute
 * is null once built, and equals and hashCode call them without null checks.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ProtectorMatcher
  implements ProtectorMatcherView {

	private final long id;

	private final ProtectorMatcherType protectorMatcherType;

	private final BounceTypes.ProtectorMessages.ProtectorType protector;

	private ProtectorMatcher(
        long id,
        ProtectorMatcherType protectorMatcherType,
        BounceTypes.ProtectorMessages.ProtectorType protector) {
	    this.id = id;
        this.protectorMatcherType = protectorMatcherType;
        this.protector = protector;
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
	 * @return The value of the {@code protectorMatcherType} attribute
	 */
	@JsonProperty
	@Override
	public ProtectorMatcherType getProtectorMatcherType() {
		return protectorMatcherType;
	}

    /**
     * @return The value of the {@code protector} attribute
     */
    @JsonProperty
    @Override
    public BounceTypes.ProtectorMessages.ProtectorType getProtector() {
        return protector;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ProtectorMatcher#getId() id} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final ProtectorMatcher withId(long value) {
        if (id == value) {
            return this;
        }

        return new ProtectorMatcher(value, protectorMatcherType, protector);
    }

	/**
	 * Copy the current immutable object by setting a value for the {@link ProtectorMatcher#getProtectorMatcherType() protectorMatcherType} attribute.
	 * A reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for protectorMatcherType
	 * @return A modified copy of the {@code this} object
	 */
	public final ProtectorMatcher withProtectorMatcherType(ProtectorMatcherType value) {
		// Uses == rather than equals, so only the very same reference returns this; an equal but
		// distinct value still yields a copy. A null value fails the check, and requireNonNull
		// then throws.
		if (this.protectorMatcherType == value) {
			return this;
		}

		ProtectorMatcherType newValue = Objects.requireNonNull(value, "protectorMatcherType");
		return new ProtectorMatcher(id, newValue, protector);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link ProtectorMatcher#getProtector() protector} attribute.
	 * A reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for protector
	 * @return A modified copy of the {@code this} object
	 */
	public final ProtectorMatcher withProtector(BounceTypes.ProtectorMessages.ProtectorType value) {
		// Same reference check as withProtectorMatcherType. A null value throws
		// NullPointerException.
		if (this.protector == value) {
			return this;
		}

		BounceTypes.ProtectorMessages.ProtectorType newValue = Objects.requireNonNull(value, "protector");
		return new ProtectorMatcher(id, protectorMatcherType, newValue);
	}

	/**
	 * This instance is equal to all instances of {@code ProtectorMatcher} that have equal attribute values.
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(@Nullable Object another) {
		if (this == another) {
			return true;
		}
		return another instanceof ProtectorMatcher
				&& equalTo((ProtectorMatcher) another);
	}

	/**
	 * Unlike the with-methods, equality here calls equals on both object attributes. Any new
	 * attribute must also join hashCode.
	 */
	private boolean equalTo(ProtectorMatcher another) {
		return id == another.id
                && protectorMatcherType.equals(another.protectorMatcherType)
                && protector.equals(another.protector);
	}

	/**
	 * Computes a hash code from attributes: {@code id}, {@code protectorMatcherType}, {@code protector}.
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		// Example with id=5: 31*17+5=532, then 532*17=9044 plus the type's hash, times 17 plus the
		// protector's hash. Overflow wraps silently.
		int h = 31;
		h = h * 17 + Long.hashCode(id);
		h = h * 17 + protectorMatcherType.hashCode();
		h = h * 17 + protector.hashCode();
		return h;
	}

	/**
	 * Prints the immutable value {@code ProtectorMatcher} with attribute values.
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		return "ProtectorMatcher{"
				+ "id=" + id
                + ", protectorMatcherType=" + protectorMatcherType
                + ", protector=" + protector
                + "}";
	}

	/**
	 * Utility type used to correctly read immutable object from JSON representation.
	 * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
	 */
	@Deprecated
	@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
	static final class ProtectorMatcherJson implements ProtectorMatcherView {
		long id;
		boolean idSet;
		/**
		 * The object attributes have no Set flag; null means absent. An explicit JSON null
		 * therefore behaves like a missing property.
		 */
		@Nullable ProtectorMatcherType protectorMatcherType;
		@Nullable BounceTypes.ProtectorMessages.ProtectorType protector;

		@JsonProperty
		public void setId(long id) {
			this.id = id;
			this.idSet = true;
		}

		@JsonProperty
		public void setProtectorMatcherType(ProtectorMatcherType protectorMatcherType) {
			this.protectorMatcherType = protectorMatcherType;
		}

		@JsonProperty
		public void setProtector(BounceTypes.ProtectorMessages.ProtectorType protector) {
			this.protector = protector;
		}

		/**
		 * Getters throw. This type only gathers values for fromJson and must not be passed to
		 * copyOf or the Builder.
		 */
		@Override
		public long getId() { throw new UnsupportedOperationException(); }

		@Override
		public ProtectorMatcherType getProtectorMatcherType() { throw new UnsupportedOperationException(); }

		@Override
		public BounceTypes.ProtectorMessages.ProtectorType getProtector() { throw new UnsupportedOperationException(); }
	}

	/**
	 * @param json A JSON-bindable data structure
	 * @return An immutable value type
	 * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
	 */
	@Deprecated
	@JsonCreator
	static ProtectorMatcher fromJson(ProtectorMatcherJson json) {
		// Any missing or null property leaves its bit set, so build throws BuildException naming
		// it.
		ProtectorMatcher.Builder builder = ProtectorMatcher.builder();
		if (json.idSet) {
			builder.setId(json.id);
		}
		if (json.protectorMatcherType != null) {
			builder.setProtectorMatcherType(json.protectorMatcherType);
		}
		if (json.protector != null) {
			builder.setProtector(json.protector);
		}
		return builder.build();
	}

	/**
	 * Construct a new immutable {@code ProtectorMatcher} instance.
	 * @param instance The instance to copy
	 * @return A copied immutable ProtectorMatcher instance
	 */
	public static ProtectorMatcher copyOf(ProtectorMatcherView instance) {
		// Existing instances are returned unchanged. Other views go through fromMatcher, which
		// fills all three attributes.
		if (instance instanceof ProtectorMatcher) {
			return (ProtectorMatcher) instance;
		}
		return ProtectorMatcher.builder()
				.fromMatcher(instance)
				.build();
	}

	/**
	 * Creates a builder for {@link ProtectorMatcher ProtectorMatcher}.
	 * @return A new ProtectorMatcher builder
	 */
	public static ProtectorMatcher.Builder builder() {
		return new ProtectorMatcher.Builder();
	}

	/**
	 * Builds instances of type {@link ProtectorMatcher ProtectorMatcher}.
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
        private static final long PROTECTOR_MATCHER_TYPE_BIT = 0x2L;
        private static final long PROTECTOR_BIT = 0x4L;

		private long initBits = 0x7L;

		private long id;
        @Nullable private ProtectorMatcherType protectorMatcherType;
        @Nullable private BounceTypes.ProtectorMessages.ProtectorType protector;

		private Builder() {
		}

		/**
		 * Fill a builder with attribute values from the provided {@code instance}.
		 * Regular attribute values will be replaced with those from the given instance.
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Builder fromMatcher(ProtectorMatcherView instance) {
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
		public final Builder fromMatcherFields(ProtectorMatcherRequestData instance) {
			// Data that is not also a ProtectorMatcherView supplies no id. Call setId before
			// build, or it throws BuildException.
			Objects.requireNonNull(instance, "instance");
			from(instance);
			return this;
		}

		/**
		 * The checks are independent, not else-if. A ProtectorMatcherView is also a
		 * ProtectorMatcherRequestData, so it passes both and fills all three attributes.
		 */
		private void from(Object object) {
			if (object instanceof ProtectorMatcherView) {
				ProtectorMatcherView instance = (ProtectorMatcherView) object;
				setId(instance.getId());
			}
			if (object instanceof ProtectorMatcherRequestData) {
                ProtectorMatcherRequestData instance = (ProtectorMatcherRequestData) object;
                setProtector(instance.getProtector());
                setProtectorMatcherType(instance.getProtectorMatcherType());
            }
		}

		/**
		 * Initializes the value for the {@link ProtectorMatcher#getId() id} attribute.
		 * @param id The value for id
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Builder setId(long id) {
			this.id = id;
			initBits &= ~ID_BIT;
			return this;
		}

		/**
		 * Initializes the value for the {@link ProtectorMatcher#getProtectorMatcherType() protectorMatcherType} attribute.
		 * @param protectorMatcherType The value for protectorMatcherType
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Builder setProtectorMatcherType(ProtectorMatcherType protectorMatcherType) {
			// Null is rejected before the bit is cleared, so a failed call leaves the attribute
			// unset.
			this.protectorMatcherType = Objects.requireNonNull(protectorMatcherType, "protectorMatcherType");
			initBits &= ~PROTECTOR_MATCHER_TYPE_BIT;
			return this;
		}

		/**
		 * Initializes the value for the {@link ProtectorMatcher#getProtector() protector} attribute.
		 * @param protector The value for protector
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final Builder setProtector(BounceTypes.ProtectorMessages.ProtectorType protector) {
			// Same null rule as setProtectorMatcherType: the bit stays set if this throws.
			this.protector = Objects.requireNonNull(protector, "protector");
			initBits &= ~PROTECTOR_BIT;
			return this;
		}

		/**
		 * Builds a new {@link ProtectorMatcher ProtectorMatcher}.
		 * @return An immutable instance of ProtectorMatcher
		 * @throws BuildException if some required attributes are not set
		 */
		public ProtectorMatcher build() throws BuildException {
			checkRequiredAttributes();
			return new ProtectorMatcher(id, protectorMatcherType, protector);
		}

		private boolean isIdSet() {
			return (initBits & ID_BIT) == 0;
		}

		private boolean isProtectorMatcherTypeSet() {
			return (initBits & PROTECTOR_MATCHER_TYPE_BIT) == 0;
		}

		private boolean isProtectorSet() {
			return (initBits & PROTECTOR_BIT) == 0;
		}

		private void checkRequiredAttributes() throws BuildException {
			if (initBits != 0) {
				throw new BuildException(formatMissingAttributes());
			}
		}

		private String formatMissingAttributes() {
			List<String> attributes = new ArrayList<>();
			if (!isIdSet()) attributes.add("id");
			if (!isProtectorMatcherTypeSet()) attributes.add("protectorMatcherType");
			if (!isProtectorSet()) attributes.add("protector");
			return "Cannot build ProtectorMatcher, some of required attributes are not set " + attributes;
		}
	}
}
