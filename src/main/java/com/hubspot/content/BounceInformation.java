package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class BounceInformation
    implements BounceInformationValue
{
    /**
     * Status is optional and stored as a nullable Integer, exposed as an Optional. Message is
     * required and never null.
     */
    private final @Nullable Integer status;
    private final String message;

    private BounceInformation(@Nullable Integer status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * @return The value of the {@code status} attribute
     */
    @JsonProperty
      @Override
    public Optional<Integer> getStatus() {
        return Optional.ofNullable(status);
    }

    /**
     * @return The value of the {@code message} attribute
     */
    @JsonProperty
      @Override
    public String getMessage() {
        return message;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link BounceInformationValue#getStatus() status} attribute.
     * The {@code null} value is permitted.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for status (can be null)
     * @return A modified copy of the {@code this} object
     */
    public final BounceInformation withStatus(@Nullable Integer value) {
        @Nullable Integer newValue = value;
        // Objects.equals handles null on either side. Passing null clears a present status, and
        // null over null returns this.
        if (Objects.equals(this.status, newValue)) return this;
        return new BounceInformation(newValue, this.message);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link BounceInformationValue#getStatus() status} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for status
     * @return A modified copy of the {@code this} object
     */
    public final BounceInformation withStatus(Optional<Integer> value) {
        // An empty Optional is stored as null, the same as withStatus(null).
        @Nullable Integer newValue = value.orElse(null);
        if (Objects.equals(this.status, newValue)) return this;
        return new BounceInformation(newValue, this.message);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link BounceInformationValue#getMessage() message} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for message
     * @return A modified copy of the {@code this} object
     */
    public final BounceInformation withMessage(String value) {
        // Calling equals on the non-null field tolerates a null argument. That null is unequal and
        // then rejected by requireNonNull.
        if (this.message.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "message");
        return new BounceInformation(this.status, newValue);
    }

    /**
     * This instance is equal to all instances of {@code BounceInformation} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof BounceInformation
            && equalTo((BounceInformation) another);
    }

    private boolean equalTo(BounceInformation another) {
        return Objects.equals(status, another.status)
            && message.equals(another.message);
    }

    /**
     * Computes a hash code from attributes: {@code status}, {@code message}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 31;
        // Objects.hashCode gives 0 for an absent status. For example, status null and message hash
        // 5 yields 31*17 = 527, then 527*17+5 = 8964.
        h = h * 17 + Objects.hashCode(status);
        h = h * 17 + message.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code BounceInformation} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("BounceInformation{");
        if (status != null) {
            builder.append("status=").append(status);
        }
        // 18 is the length of "BounceInformation{", so the separator is added only when status was
        // appended, e.g. "BounceInformation{status=550, message=x}" versus
        // "BounceInformation{message=x}".
        if (builder.length() > 18) builder.append(", ");
        builder.append("message=").append(message);
        return builder.append("}").toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @SuppressWarnings({"MutableMethodParameter", "Immutable"})
    static final class BounceInformationJson
        implements BounceInformationValue
    {
        // Defaults to empty so a missing property leaves status absent. fromJson still guards
        // against null being assigned.
        Optional<Integer> status = Optional.empty();
        @Nullable String message;
        @JsonProperty
        public void setStatus(Optional<Integer> status) {
            this.status = status;
        }
        @JsonProperty
        public void setMessage(String message) {
            this.message = message;
        }
        @Override
        public Optional<Integer> getStatus() { throw new UnsupportedOperationException(); }
        @Override
        public String getMessage() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator
    static BounceInformation fromJson(BounceInformationJson json) {
        BounceInformationBuilder builder = BounceInformation.builder();
        // Status has no init bit, so skipping it only leaves the status absent. A missing message
        // still fails in build().
        if (json.status != null) {
            builder.status(json.status);
        }
        if (json.message != null) {
            builder.message(json.message);
        }
        return builder.build();
    }

    /**
     * Construct a new immutable {@code BounceInformation} instance.
     * @param instance The instance to copy
     * @return A copied immutable BounceInformation instance
     */
    public static BounceInformation from(BounceInformationValue instance) {
        if (instance instanceof BounceInformation) {
            return (BounceInformation) instance;
        }
        return builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link BounceInformation BounceInformation}.
     * <pre>
     * BounceInformation.builder()
     *    .status(Integer | Optional[Integer]) // optional {@link BounceInformationValue#getStatus() status}
     *    .message(String) // required {@link BounceInformationValue#getMessage() message}
     *    .build();
     * </pre>
     * @return A new BounceInformation builder
     */
    public static BounceInformationBuilder builder() {
        return new BounceInformationBuilder();
    }

    /**
     * Builds instances of type {@link BounceInformation BounceInformation}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code BounceInformationBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @SuppressWarnings("Immutable")
    @NotThreadSafe
    public static final class BounceInformationBuilder {
        private static final long INIT_BIT_MESSAGE = 0x1L;
        /**
         * Only message is required, so a single bit is tracked. Status never affects build().
         */
        private long initBits = 0x1L;

        private @Nullable Integer status;
        private @Nullable String message;

        private BounceInformationBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code BounceInformationValue} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final BounceInformationBuilder from(BounceInformationValue instance) {
            Objects.requireNonNull(instance, "instance");
            Optional<Integer> statusOptional = instance.getStatus();
            // An absent status on the source does not overwrite a status already set on this
            // builder.
            if (statusOptional.isPresent()) {
                status(statusOptional);
            }
            message(instance.getMessage());
            return this;
        }

        /**
         * Initializes the optional value {@link BounceInformationValue#getStatus() status} to status.
         * @param status The value for status
         * @return {@code this} builder for use in a chained invocation
         */
        public final BounceInformationBuilder status(@Nullable Integer status) {
            // Null is accepted and clears any earlier status. No init bit changes because the
            // attribute is optional.
            this.status = status;
            return this;
        }

        /**
         * Initializes the optional value {@link BounceInformationValue#getStatus() status} to status.
         * @param status The value for status
         * @return {@code this} builder for use in a chained invocation
         */
        public final BounceInformationBuilder status(Optional<Integer> status) {
            this.status = status.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link BounceInformationValue#getMessage() message} attribute.
         * @param message The value for message 
         * @return {@code this} builder for use in a chained invocation
         */
        public final BounceInformationBuilder message(String message) {
            this.message = Objects.requireNonNull(message, "message");
            initBits &= ~INIT_BIT_MESSAGE;
            return this;
        }

        /**
         * Builds a new {@link BounceInformation BounceInformation}.
         * @return An immutable instance of BounceInformation
         * @throws BuildException if some required attributes are not set
         */
        public BounceInformation build() throws BuildException {
            checkRequiredAttributes();
            return new BounceInformation(status, message);
        }

        private boolean isMessageSet() {
            return (initBits & INIT_BIT_MESSAGE) == 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            if (initBits != 0) {
                throw new BuildException(requiredAttributesMessage());
            }
        }

        private String requiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            // Message is the only attribute that can appear here, giving "[message]".
            if (!isMessageSet()) attributes.add("message");
            return "Cannot build BounceInformation, some of required attributes are not set " + attributes;
        }
    }
}
