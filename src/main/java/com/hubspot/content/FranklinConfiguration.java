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
 * Immutable value holding the five attributes of FranklinConfigurationView, all of them required.
 * The constructor is private, so instances come only from the Builder, the with-methods, copyOf or
 * Jackson through fromJson. Any int is stored as given, including zero or negative values, and no
 * relation between the low and high watermark is checked here.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FranklinConfiguration
  implements FranklinConfigurationView {

	private final boolean useEpoll;

	private final int numThreads;

	private final int bufferLowWatermarkKilobytes;

	private final int bufferHighWatermarkKilobytes;

	private final boolean useNativeSsl;

	/**
	 * Stores values without any checks. Required attributes are enforced only by the Builder
	 * before it calls this.
	 */
	private FranklinConfiguration(
        boolean useEpoll,
        int numThreads,
    int bufferLowWatermarkKilobytes,
    int bufferHighWatermarkKilobytes,
        boolean useNativeSsl) {
	    this.useEpoll = useEpoll;
        this.numThreads = numThreads;
        this.bufferLowWatermarkKilobytes = bufferLowWatermarkKilobytes;
        this.bufferHighWatermarkKilobytes = bufferHighWatermarkKilobytes;
        this.useNativeSsl = useNativeSsl;
	}

	/**
	 * @return The value of the {@code useEpoll} attribute
	 */
	@JsonProperty
	@Override
	public boolean getUseEpoll() {
		return useEpoll;
	}

	/**
	 * @return The value of the {@code numThreads} attribute
	 */
	@JsonProperty
	@Override
	public int getNumThreads() {
		return numThreads;
	}

	/**
	 * @return The value of the {@code bufferLowWatermarkKilobytes} attribute
	 */
	@JsonProperty
	@Override
	public int getBufferLowWatermarkKilobytes() {
		return bufferLowWatermarkKilobytes;
	}

	/**
	 * @return The value of the {@code bufferHighWatermarkKilobytes} attribute
	 */
	@JsonProperty
	@Override
	public int getBufferHighWatermarkKilobytes() {
		return bufferHighWatermarkKilobytes;
	}

	/**
	 * @return The value of the {@code useNativeSsl} attribute
	 */
	@JsonProperty
	@Override
    public boolean getUseNativeSsl() {
        return useNativeSsl;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link FranklinConfiguration#getUseEpoll() useEpoll} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for useEpoll
     * @return A modified copy of the {@code this} object
     */
    public final FranklinConfiguration withUseEpoll(boolean value) {
        // Returning this when the value is unchanged means callers cannot use a distinct instance
        // as a sign that something changed.
        if (useEpoll == value) {
            return this;
        }

        // All other attributes are carried over. The argument order must match the constructor
        // signature.
        return new FranklinConfiguration(value, numThreads, bufferLowWatermarkKilobytes, bufferHighWatermarkKilobytes, useNativeSsl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link FranklinConfiguration#getNumThreads() numThreads} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for numThreads
     * @return A modified copy of the {@code this} object
     */
    public final FranklinConfiguration withNumThreads(int value) {
        if (numThreads == value) {
            return this;
        }

        return new FranklinConfiguration(useEpoll, value, bufferLowWatermarkKilobytes, bufferHighWatermarkKilobytes, useNativeSsl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link FranklinConfiguration#getBufferLowWatermarkKilobytes() bufferLowWatermarkKilobytes} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for bufferLowWatermarkKilobytes
     * @return A modified copy of the {@code this} object
     */
    public final FranklinConfiguration withBufferLowWatermarkKilobytes(int value) {
        if (bufferLowWatermarkKilobytes == value) {
            return this;
        }

        // Both watermarks are int, so swapping their positions here would still compile. Keep the
        // order in step with the constructor.
        return new FranklinConfiguration(useEpoll, numThreads, value, bufferHighWatermarkKilobytes, useNativeSsl);
    }

	/**
	 * Copy the current immutable object by setting a value for the {@link FranklinConfiguration#getBufferHighWatermarkKilobytes() bufferHighWatermarkKilobytes} attribute.
	 * A value equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for bufferHighWatermarkKilobytes
	 * @return A modified copy of the {@code this} object
	 */
	public final FranklinConfiguration withBufferHighWatermarkKilobytes(int value) {
		if (bufferHighWatermarkKilobytes == value) {
			return this;
		}

		// Same ordering rule as withBufferLowWatermarkKilobytes: the high watermark is the fourth
		// argument.
		return new FranklinConfiguration(useEpoll, numThreads, bufferLowWatermarkKilobytes, value, useNativeSsl);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link FranklinConfiguration#getUseNativeSsl() useNativeSsl} attribute.
	 * A value equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for useNativeSsl
	 * @return A modified copy of the {@code this} object
	 */
	public final FranklinConfiguration withUseNativeSsl(boolean value) {
		if (useNativeSsl == value) {
			return this;
		}

		return new FranklinConfiguration(useEpoll, numThreads, bufferLowWatermarkKilobytes, bufferHighWatermarkKilobytes, value);
	}

	/**
	 * This instance is equal to all instances of {@code FranklinConfiguration} that have equal attribute values.
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(@Nullable Object another) {
		// Identity short-circuit. Otherwise equality compares all five attribute values, matching
		// hashCode.
		if (this == another) {
			return true;
		}
		return another instanceof FranklinConfiguration
				&& equalTo((FranklinConfiguration) another);
	}

	/**
	 * Any attribute added to the class must be compared here and folded into hashCode, or equal
	 * instances could hash differently.
	 */
	private boolean equalTo(FranklinConfiguration another) {
		return useEpoll == another.useEpoll
                && numThreads == another.numThreads
                && bufferLowWatermarkKilobytes == another.bufferLowWatermarkKilobytes
                && bufferHighWatermarkKilobytes == another.bufferHighWatermarkKilobytes
                && useNativeSsl == another.useNativeSsl;
	}

	/**
	 * Computes a hash code from attributes: {@code useEpoll}, {@code numThreads}, {@code bufferLowWatermarkKilobytes}, {@code bufferHighWatermarkKilobytes}, {@code useNativeSsl}.
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		// Example: useEpoll=true, the three ints 0, useNativeSsl=false. 31*17+1231=1758, then
		// 29886, 508062, 8637054, and 8637054*17+1237=146831155. Larger values wrap on int
		// overflow.
		int h = 31;
		h = h * 17 + Boolean.hashCode(useEpoll);
		h = h * 17 + numThreads;
		h = h * 17 + bufferLowWatermarkKilobytes;
		h = h * 17 + bufferHighWatermarkKilobytes;
		h = h * 17 + Boolean.hashCode(useNativeSsl);
		return h;
	}

	/**
	 * Prints the immutable value {@code FranklinConfiguration} with attribute values.
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		return "FranklinConfiguration{"
				+ "useEpoll=" + useEpoll
				+ ", numThreads=" + numThreads
				+ ", bufferLowWatermarkKilobytes=" + bufferLowWatermarkKilobytes
				+ ", bufferHighWatermarkKilobytes=" + bufferHighWatermarkKilobytes
				+ ", useNativeSsl=" + useNativeSsl
                + "}";
	}

	/**
	 * Utility type used to correctly read immutable object from JSON representation.
	 * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
	 */
	@Deprecated
	@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
	static final class FranklinConfigurationJson implements FranklinConfigurationView {
		/**
		 * Each Set flag records whether Jackson called the setter, because a primitive field
		 * cannot tell an absent property from an explicit 0 or false. Without the flags a missing
		 * numThreads would build silently as 0 instead of failing.
		 */
		boolean useEpoll;
		boolean useEpollSet;
		int numThreads;
		boolean numThreadsSet;
		int bufferLowWatermarkKilobytes;
		boolean bufferLowWatermarkKilobytesSet;
		int bufferHighWatermarkKilobytes;
		boolean bufferHighWatermarkKilobytesSet;
		boolean useNativeSsl;
		boolean useNativeSslSet;

		@JsonProperty
		public void setUseEpoll(boolean useEpoll) {
			this.useEpoll = useEpoll;
			this.useEpollSet = true;
		}

		@JsonProperty
		public void setNumThreads(int numThreads) {
			this.numThreads = numThreads;
			this.numThreadsSet = true;
		}

		@JsonProperty
		public void setBufferLowWatermarkKilobytes(int bufferLowWatermarkKilobytes) {
			this.bufferLowWatermarkKilobytes = bufferLowWatermarkKilobytes;
			this.bufferLowWatermarkKilobytesSet = true;
		}

		@JsonProperty
		public void setBufferHighWatermarkKilobytes(int bufferHighWatermarkKilobytes) {
			this.bufferHighWatermarkKilobytes = bufferHighWatermarkKilobytes;
			this.bufferHighWatermarkKilobytesSet = true;
		}

		@JsonProperty
        public void setUseNativeSsl(boolean useNativeSsl) {
            this.useNativeSsl = useNativeSsl;
            this.useNativeSslSet = true;
        }

		/**
		 * Getters throw because this type only collects values for fromJson. Passing it to copyOf
		 * or Builder.from fails with UnsupportedOperationException.
		 */
		@Override
		public boolean getUseEpoll() { throw new UnsupportedOperationException(); }

		@Override
		public int getNumThreads() { throw new UnsupportedOperationException(); }

		@Override
		public int getBufferLowWatermarkKilobytes() { throw new UnsupportedOperationException(); }

		@Override
		public int getBufferHighWatermarkKilobytes() { throw new UnsupportedOperationException(); }

		@Override
		public boolean getUseNativeSsl() { throw new UnsupportedOperationException(); }
	}

	/**
	 * @param json A JSON-bindable data structure
	 * @return An immutable value type
	 * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
	 */
	@Deprecated
	@JsonCreator
	static FranklinConfiguration fromJson(FranklinConfigurationJson json) {
		// Only properties present in the JSON reach the builder. A missing one leaves its bit set,
		// so build throws BuildException naming it. For {"useEpoll":true} it names the other four.
		FranklinConfiguration.Builder builder = FranklinConfiguration.builder();
		if (json.useEpollSet) {
			builder.setUseEpoll(json.useEpoll);
		}
		if (json.numThreadsSet) {
			builder.setNumThreads(json.numThreads);
		}
		if (json.bufferLowWatermarkKilobytesSet) {
			builder.setBufferLowWatermarkKilobytes(json.bufferLowWatermarkKilobytes);
		}
		if (json.bufferHighWatermarkKilobytesSet) {
			builder.setBufferHighWatermarkKilobytes(json.bufferHighWatermarkKilobytes);
		}
		if (json.useNativeSslSet) {
		    builder.setUseNativeSsl(json.useNativeSsl);
        }
		return builder.build();
	}

	/**
	 * Construct a new immutable {@code FranklinConfiguration} instance.
	 * @param instance The instance to copy
	 * @return A copied immutable FranklinConfiguration instance
	 */
	public static FranklinConfiguration copyOf(FranklinConfigurationView instance) {
		// An existing FranklinConfiguration is returned as is rather than copied, which works
		// because it is immutable. Any other view is read through all five getters.
		if (instance instanceof FranklinConfiguration) {
			return (FranklinConfiguration) instance;
		}
		return FranklinConfiguration.builder()
				.from(instance)
				.build();
	}

	/**
	 * Creates a builder for {@link FranklinConfiguration FranklinConfiguration}.
	 * @return A new FranklinConfiguration builder
	 */
	public static FranklinConfiguration.Builder builder() {
		return new FranklinConfiguration.Builder();
	}

	/**
	 * Builds instances of type {@link FranklinConfiguration FranklinConfiguration}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.</em>
	 */
	@NotThreadSafe
	public static final class Builder {
		/**
		 * Each required attribute owns one bit, and initBits starts with all of them set: 0x1f =
		 * 1+2+4+8+16. A setter clears its bit, and build accepts only when initBits reaches 0. A
		 * new attribute needs its own bit and a wider starting mask.
		 */
		private static final long USE_EPOLL_BIT = 0x1L;
		private static final long NUM_THREADS_BIT = 0x2L;
		private static final long BUFFER_LOW_WATERMARK_BIT = 0x4L;
        private static final long BUFFER_HIGH_WATERMARK_BIT = 0x8L;
        private static final long USE_NATIVE_SSL_BIT = 0x10L;
		private long initBits = 0x1fL;

		private boolean useEpoll;
		private int numThreads;
		private int bufferLowWatermarkKilobytes;
		private int bufferHighWatermarkKilobytes;
		private boolean useNativeSsl;

		private Builder() {
		}

		/**
		 * Fill a builder with attribute values from the provided {@code instance}.
		 * Regular attribute values will be replaced with those from the given instance.
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final FranklinConfiguration.Builder from(FranklinConfigurationView instance) {
			// Overwrites all five attributes and clears all five bits, so a builder filled from a
			// view can build at once. Later setters may still override single values.
			Objects.requireNonNull(instance, "instance");
			setUseEpoll(instance.getUseEpoll());
			setNumThreads(instance.getNumThreads());
			setBufferLowWatermarkKilobytes(instance.getBufferLowWatermarkKilobytes());
			setBufferHighWatermarkKilobytes(instance.getBufferHighWatermarkKilobytes());
			setUseNativeSsl(instance.getUseNativeSsl());
			return this;
		}

		/**
		 * Initializes the value for the {@link FranklinConfiguration#getUseEpoll() useEpoll} attribute.
		 * @param useEpoll The value for useEpoll
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final FranklinConfiguration.Builder setUseEpoll(boolean useEpoll) {
			this.useEpoll = useEpoll;
			// Clearing rather than toggling makes repeated calls harmless; the last value set
			// wins.
			initBits &= ~USE_EPOLL_BIT;
			return this;
		}

		/**
		 * Initializes the value for the {@link FranklinConfiguration#getNumThreads() numThreads} attribute.
		 * @param numThreads The value for numThreads
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final FranklinConfiguration.Builder setNumThreads(int numThreads) {
			this.numThreads = numThreads;
			initBits &= ~NUM_THREADS_BIT;
			return this;
		}

		/**
		 * Initializes the value for the {@link FranklinConfiguration#getBufferLowWatermarkKilobytes() bufferLowWatermarkKilobytes} attribute.
		 * @param bufferLowWatermarkKilobytes The value for bufferLowWatermarkKilobytes
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final FranklinConfiguration.Builder setBufferLowWatermarkKilobytes(int bufferLowWatermarkKilobytes) {
			this.bufferLowWatermarkKilobytes = bufferLowWatermarkKilobytes;
			initBits &= ~BUFFER_LOW_WATERMARK_BIT;
			return this;
		}

		/**
		 * Initializes the value for the {@link FranklinConfiguration#getBufferHighWatermarkKilobytes() bufferHighWatermarkKilobytes} attribute.
		 * @param bufferHighWatermarkKilobytes The value for bufferHighWatermarkKilobytes
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final FranklinConfiguration.Builder setBufferHighWatermarkKilobytes(int bufferHighWatermarkKilobytes) {
			this.bufferHighWatermarkKilobytes = bufferHighWatermarkKilobytes;
			initBits &= ~BUFFER_HIGH_WATERMARK_BIT;
			return this;
		}

        /**
         * Initializes the value for the {@link FranklinConfiguration#getUseNativeSsl() useNativeSsl} attribute.
         * @param useNativeSsl The value for useNativeSsl
         * @return {@code this} builder for use in a chained invocation
         */
        public final FranklinConfiguration.Builder setUseNativeSsl(boolean useNativeSsl) {
            this.useNativeSsl = useNativeSsl;
            initBits &= ~USE_NATIVE_SSL_BIT;
            return this;
        }

        /**
		 * Builds a new {@link FranklinConfiguration FranklinConfiguration}.
		 * @return An immutable instance of FranklinConfiguration
		 * @throws BuildException if some required attributes are not set
		 */
		public FranklinConfiguration build() throws BuildException {
			// Runs before construction, so no instance exists with an attribute left at its Java
			// default.
			checkRequiredAttributes();
			return new FranklinConfiguration(
			        useEpoll,
                    numThreads,
                    bufferLowWatermarkKilobytes,
                    bufferHighWatermarkKilobytes,
					useNativeSsl);
		}

		private boolean isUseEpollSet() {
			return (initBits & USE_EPOLL_BIT) == 0;
		}

		private boolean isNumThreadsSet() {
			return (initBits & NUM_THREADS_BIT) == 0;
		}

		private boolean isBufferLowWatermarkKilobytesSet() {
			return (initBits & BUFFER_LOW_WATERMARK_BIT) == 0;
		}

		private boolean isBufferHighWatermarkKilobytesSet() {
			return (initBits & BUFFER_HIGH_WATERMARK_BIT) == 0;
		}

        private boolean isUseNativeSslSet() {
            return (initBits & USE_NATIVE_SSL_BIT) == 0;
        }

        private void checkRequiredAttributes() throws BuildException {
			if (initBits != 0) {
				throw new BuildException(formatMissingAttributes());
			}
		}

		/**
		 * Names follow declaration order. With only useEpoll and numThreads set, the message ends
		 * in [bufferLowWatermarkKilobytes, bufferHighWatermarkKilobytes, useNativeSsl].
		 */
		private String formatMissingAttributes() {
			List<String> attributes = new ArrayList<>();
			if (!isUseEpollSet()) attributes.add("useEpoll");
			if (!isNumThreadsSet()) attributes.add("numThreads");
			if (!isBufferLowWatermarkKilobytesSet()) attributes.add("bufferLowWatermarkKilobytes");
			if (!isBufferHighWatermarkKilobytesSet()) attributes.add("bufferHighWatermarkKilobytes");
            if (!isUseNativeSslSet()) attributes.add("useNativeSsl");
			return "Cannot build FranklinConfiguration, some of required attributes are not set " + attributes;
		}
	}
}
