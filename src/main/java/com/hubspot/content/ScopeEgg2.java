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
 * Immutable value for the eight scope egg attributes. Instances come only from Builder.build() or
 * the with* copiers, because the constructor is private. Both routes keep the three strings
 * non-null, and equals, hashCode and toString rely on that without checking.
 */
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class ScopeEgg2
    implements ScopeEggType
{
    private final String name;
    private final String owner;
    private final String description;
    private final boolean internal;
    private final boolean familyDefault;
    private final boolean roleRelevant;
    private final boolean grantToHost;
    private final boolean partnerOnly;

    /**
     * Stores the arguments as given, with no checks, so every caller must already have rejected
     * null strings. Builder.build() ensures this through its unset-bit check, and the with*
     * methods through requireNonNull.
     */
    private ScopeEgg2(
        final String name,
        final String owner,
        final String description,
        final boolean internal,
        final boolean familyDefault,
        final boolean roleRelevant,
        final boolean grantToHost,
        final boolean partnerOnly)
    {
        this.name = name;
        this.owner = owner;
        this.description = description;
        this.internal = internal;
        this.familyDefault = familyDefault;
        this.roleRelevant = roleRelevant;
        this.grantToHost = grantToHost;
        this.partnerOnly = partnerOnly;
    }

    /**
     * @return The value of the {@code name} attribute
     */
    @Override
    @JsonProperty
    public String getName()
    {
        return this.name;
    }

    /**
     * @return The value of the {@code owner} attribute
     */
    @Override
    @JsonProperty
    public String getOwner()
    {
        return this.owner;
    }

    /**
     * @return The value of the {@code description} attribute
     */
    @Override
    @JsonProperty
    public String getDescription()
    {
        return this.description;
    }

    /**
     * @return The value of the {@code internal} attribute
     */
    @Override
    @JsonProperty
    public boolean isInternal()
    {
        return this.internal;
    }

    /**
     * @return The value of the {@code familyDefault} attribute
     */
    @Override
    @JsonProperty
    public boolean isFamilyDefault()
    {
        return this.familyDefault;
    }

    /**
     * @return The value of the {@code roleRelevant} attribute
     */
    @Override
    @JsonProperty
    public boolean isRoleRelevant()
    {
        return this.roleRelevant;
    }

    /**
     * @return The value of the {@code grantToHost} attribute
     */
    @Override
    @JsonProperty
    public boolean isGrantToHost()
    {
        return this.grantToHost;
    }

    /**
     * @return The value of the {@code partnerOnly} attribute
     */
    @Override
    @JsonProperty
    public boolean isPartnerOnly()
    {
        return this.partnerOnly;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEggAttributes#getName() name} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for name
     * @return A modified copy or the {@code this} object
     */
    public final ScopeEgg2 withName(final String value)
    {
        // A null value makes equals return false rather than throw, so the null reaches
        // requireNonNull and fails with a NullPointerException naming "name". An equal value
        // returns this same instance, so a no-op change keeps identity.
        if(this.name.equals(value)) {
            return this;
        }
        final String newValue = Objects.requireNonNull(value, "name");
        return new ScopeEgg2(
            newValue,
            this.owner,
            this.description,
            this.internal,
            this.familyDefault,
            this.roleRelevant,
            this.grantToHost,
            this.partnerOnly);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEggAttributes#getOwner() owner} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for owner
     * @return A modified copy or the {@code this} object
     */
    public final ScopeEgg2 withOwner(final String value)
    {
        // Same rule as withName: an equal value returns this, and null fails in requireNonNull
        // with the message "owner".
        if(this.owner.equals(value)) {
            return this;
        }
        final String newValue = Objects.requireNonNull(value, "owner");
        return new ScopeEgg2(
            this.name,
            newValue,
            this.description,
            this.internal,
            this.familyDefault,
            this.roleRelevant,
            this.grantToHost,
            this.partnerOnly);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEggAttributes#getDescription() description} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for description
     * @return A modified copy or the {@code this} object
     */
    public final ScopeEgg2 withDescription(final String value)
    {
        // An equal value returns this; null fails with the message "description".
        if(this.description.equals(value)) {
            return this;
        }
        final String newValue = Objects.requireNonNull(value, "description");
        return new ScopeEgg2(
            this.name,
            this.owner,
            newValue,
            this.internal,
            this.familyDefault,
            this.roleRelevant,
            this.grantToHost,
            this.partnerOnly);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEggAttributes#isInternal() internal} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for internal
     * @return A modified copy or the {@code this} object
     */
    public final ScopeEgg2 withInternal(final boolean value)
    {
        // Primitive comparison; passing the current value returns this instead of allocating a
        // copy.
        if(this.internal == value) {
            return this;
        }
        // Arguments must follow the constructor's parameter order. The five trailing parameters
        // are all boolean, so two swapped flags would still compile.
        return new ScopeEgg2(
            this.name,
            this.owner,
            this.description,
            value,
            this.familyDefault,
            this.roleRelevant,
            this.grantToHost,
            this.partnerOnly);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEggAttributes#isFamilyDefault() familyDefault} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for familyDefault
     * @return A modified copy or the {@code this} object
     */
    public final ScopeEgg2 withFamilyDefault(final boolean value)
    {
        if(this.familyDefault == value) {
            return this;
        }
        return new ScopeEgg2(
            this.name,
            this.owner,
            this.description,
            this.internal,
            value,
            this.roleRelevant,
            this.grantToHost,
            this.partnerOnly);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEggAttributes#isRoleRelevant() roleRelevant} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for roleRelevant
     * @return A modified copy or the {@code this} object
     */
    public final ScopeEgg2 withRoleRelevant(final boolean value)
    {
        if(this.roleRelevant == value) {
            return this;
        }
        return new ScopeEgg2(
            this.name,
            this.owner,
            this.description,
            this.internal,
            this.familyDefault,
            value,
            this.grantToHost,
            this.partnerOnly);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEggAttributes#isGrantToHost() grantToHost} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for grantToHost
     * @return A modified copy or the {@code this} object
     */
    public final ScopeEgg2 withGrantToHost(final boolean value)
    {
        if(this.grantToHost == value) {
            return this;
        }
        return new ScopeEgg2(
            this.name,
            this.owner,
            this.description,
            this.internal,
            this.familyDefault,
            this.roleRelevant,
            value,
            this.partnerOnly);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEggAttributes#isPartnerOnly() partnerOnly} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for partnerOnly
     * @return A modified copy or the {@code this} object
     */
    public final ScopeEgg2 withPartnerOnly(final boolean value)
    {
        if(this.partnerOnly == value) {
            return this;
        }
        return new ScopeEgg2(
            this.name,
            this.owner,
            this.description,
            this.internal,
            this.familyDefault,
            this.roleRelevant,
            this.grantToHost,
            value);
    }

    /**
     * This instance is equal to all instances of {@code ScopeEgg} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable final Object another)
    {
        // Only another ScopeEgg2 can be equal. A different ScopeEggType implementation with
        // identical attribute values is not equal.
        if(this == another) {
            return true;
        }
        return another instanceof ScopeEgg2
            && equalTo((ScopeEgg2) another);
    }

    private boolean equalTo(final ScopeEgg2 another)
    {
        // Compares exactly the fields that hashCode mixes. A new attribute has to be added to
        // both, or equal objects could hash differently.
        return this.name.equals(another.name)
            && this.owner.equals(another.owner)
            && this.description.equals(another.description)
            && this.internal == another.internal
            && this.familyDefault == another.familyDefault
            && this.roleRelevant == another.roleRelevant
            && this.grantToHost == another.grantToHost
            && this.partnerOnly == another.partnerOnly;
    }

    /**
     * Computes a hash code from attributes: {@code name}, {@code owner}, {@code description}, {@code internal}, {@code familyDefault}, {@code roleRelevant}, {@code grantToHost}, {@code partnerOnly}.
     * @return hashCode value
     */
    @Override
    public int hashCode()
    {
        // Seed 31, then multiply by 17 and add each field in declaration order; int overflow wraps
        // silently. Boolean.hashCode gives 1231 for true and 1237 for false. Flipping partnerOnly,
        // the last term, therefore changes the hash by exactly 6, and flipping grantToHost changes
        // it by 6 * 17 = 102.
        int h = 31;
        h = h * 17 + this.name.hashCode();
        h = h * 17 + this.owner.hashCode();
        h = h * 17 + this.description.hashCode();
        h = h * 17 + Boolean.hashCode(this.internal);
        h = h * 17 + Boolean.hashCode(this.familyDefault);
        h = h * 17 + Boolean.hashCode(this.roleRelevant);
        h = h * 17 + Boolean.hashCode(this.grantToHost);
        h = h * 17 + Boolean.hashCode(this.partnerOnly);
        return h;
    }

    /**
     * Prints the immutable value {@code ScopeEgg} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString()
    {
        // The label reads ScopeEgg, not the class name ScopeEgg2. String fields are printed
        // verbatim, without quotes or escaping.
        return "ScopeEgg{name=" + this.name
            + ", owner=" + this.owner
            + ", description=" + this.description
            + ", internal=" + this.internal
            + ", familyDefault=" + this.familyDefault
            + ", roleRelevant=" + this.roleRelevant
            + ", grantToHost=" + this.grantToHost
            + ", partnerOnly=" + this.partnerOnly
            + "}";
    }

    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class JsonBuilder
        implements ScopeEggType
    {
        @Nullable
        String name;
        @Nullable
        String owner;
        @Nullable
        String description;
        /**
         * A primitive cannot be null, so each boolean has a companion *Set flag recording whether
         * the JSON supplied it. Without the flag, a missing property could not be told apart from
         * false.
         */
        boolean internal;
        boolean internalSet;
        boolean familyDefault;
        boolean familyDefaultSet;
        boolean roleRelevant;
        boolean roleRelevantSet;
        boolean grantToHost;
        boolean grantToHostSet;
        boolean partnerOnly;
        boolean partnerOnlySet;

        @JsonProperty
        public void setName(final String name)
        {
            this.name = name;
        }

        @JsonProperty
        public void setOwner(final String owner)
        {
            this.owner = owner;
        }

        @JsonProperty
        public void setDescription(final String description)
        {
            this.description = description;
        }

        @JsonProperty
        public void setInternal(final boolean internal)
        {
            this.internal = internal;
            this.internalSet = true;
        }

        @JsonProperty
        public void setFamilyDefault(final boolean familyDefault)
        {
            this.familyDefault = familyDefault;
            this.familyDefaultSet = true;
        }

        @JsonProperty
        public void setRoleRelevant(final boolean roleRelevant)
        {
            this.roleRelevant = roleRelevant;
            this.roleRelevantSet = true;
        }

        @JsonProperty
        public void setGrantToHost(final boolean grantToHost)
        {
            this.grantToHost = grantToHost;
            this.grantToHostSet = true;
        }

        @JsonProperty
        public void setPartnerOnly(final boolean partnerOnly)
        {
            this.partnerOnly = partnerOnly;
            this.partnerOnlySet = true;
        }

        /**
         * These getters exist only to satisfy ScopeEggType and always throw. An instance must
         * never reach copyOf or mergeFrom, which read through these accessors.
         */
        @Override
        public String getName()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getOwner()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getDescription()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isInternal()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isFamilyDefault()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isRoleRelevant()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isGrantToHost()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isPartnerOnly()
        {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Copies only the properties that are present, then build() requires all eight. A missing
     * property, or an explicit JSON null for a string, leaves its bit unset, and build throws
     * BuildException listing it, e.g. "[owner, internal]".
     */
    @Deprecated
    @JsonCreator
    static ScopeEgg2 fromJson(final JsonBuilder jsonBuilder)
    {
        final Builder builder = ScopeEgg2.builder();
        if(jsonBuilder.name != null) {
            builder.setName(jsonBuilder.name);
        }
        if(jsonBuilder.owner != null) {
            builder.setOwner(jsonBuilder.owner);
        }
        if(jsonBuilder.description != null) {
            builder.setDescription(jsonBuilder.description);
        }
        if(jsonBuilder.internalSet) {
            builder.setInternal(jsonBuilder.internal);
        }
        if(jsonBuilder.familyDefaultSet) {
            builder.setFamilyDefault(jsonBuilder.familyDefault);
        }
        if(jsonBuilder.roleRelevantSet) {
            builder.setRoleRelevant(jsonBuilder.roleRelevant);
        }
        if(jsonBuilder.grantToHostSet) {
            builder.setGrantToHost(jsonBuilder.grantToHost);
        }
        if(jsonBuilder.partnerOnlySet) {
            builder.setPartnerOnly(jsonBuilder.partnerOnly);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link ScopeEggType} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already an immutable {@link ScopeEgg2}, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ScopeEgg2 instance
     */
    public static ScopeEgg2 copyOf(final ScopeEggType instance)
    {
        // An existing ScopeEgg2 is returned as-is, since it cannot change. Any other
        // implementation is read through its eight accessors, so a null string from one of them
        // throws NullPointerException.
        if(instance instanceof ScopeEgg2) {
            return (ScopeEgg2) instance;
        }
        return ScopeEgg2.builder()
            .mergeFrom(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ScopeEgg2 ScopeEgg}.
     * <pre>
     * ScopeEgg2.builder()
     *    .setName(String) // required {@link ScopeEggAttributes#getName() name}
     *    .setOwner(String) // required {@link ScopeEggAttributes#getOwner() owner}
     *    .setDescription(String) // required {@link ScopeEggAttributes#getDescription() description}
     *    .setInternal(boolean) // required {@link ScopeEggAttributes#isInternal() internal}
     *    .setFamilyDefault(boolean) // required {@link ScopeEggAttributes#isFamilyDefault() familyDefault}
     *    .setRoleRelevant(boolean) // required {@link ScopeEggAttributes#isRoleRelevant() roleRelevant}
     *    .setGrantToHost(boolean) // required {@link ScopeEggAttributes#isGrantToHost() grantToHost}
     *    .setPartnerOnly(boolean) // required {@link ScopeEggAttributes#isPartnerOnly() partnerOnly}
     *    .build();
     * </pre>
     * @return A new ScopeEgg builder
     */
    public static ScopeEgg2.Builder builder()
    {
        // Each call returns a fresh builder with all eight attributes unset.
        return new ScopeEgg2.Builder();
    }

    /**
     * Builds instances of type {@link ScopeEgg2 ScopeEgg}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder
    {
        /**
         * One bit per attribute in unsetFlags. The bits must stay distinct, and each must be
         * included in the initial mask.
         */
        private static final long nameBit = 0x1L;
        private static final long ownerBit = 0x2L;
        private static final long descriptionBit = 0x4L;
        private static final long internalBit = 0x8L;
        private static final long familyDefaultBit = 0x10L;
        private static final long roleRelevantBit = 0x20L;
        private static final long grantToHostBit = 0x40L;
        private static final long partnerOnlyBit = 0x80L;

        /**
         * Starts with all eight bits set: 0xFF covers 0x01 through 0x80. Each setter clears its
         * bit, and build requires zero. After setName and setOwner the value is 0xFF & ~0x03 =
         * 0xFC. A ninth attribute needs bit 0x100 and an initial mask of 0x1FF, or it would never
         * be reported missing.
         */
        private long unsetFlags = 0xFF;

        @Nullable
        private String name;
        @Nullable
        private String owner;
        @Nullable
        private String description;
        private boolean internal;
        private boolean familyDefault;
        private boolean roleRelevant;
        private boolean grantToHost;
        private boolean partnerOnly;

        private Builder()
        {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ScopeEggAttributes} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeEgg2.Builder mergeFrom(final ScopeEggAttributes instance)
        {
            // Overload taking ScopeEggAttributes. A ScopeEggType argument selects the other
            // overload at compile time, but both end in from() and replace all eight values.
            Objects.requireNonNull(instance, "instance");
            this.from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code ScopeEggType} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeEgg2.Builder mergeFrom(final ScopeEggType instance)
        {
            Objects.requireNonNull(instance, "instance");
            this.from(instance);
            return this;
        }

        /**
         * Copies all eight accessors when the object is a ScopeEggAttributes; anything else is
         * ignored. The setters run in a fixed order. If getName returns null, owner and the three
         * flags set before it stay on this builder when the NullPointerException escapes.
         */
        private void from(final Object object)
        {
            if(object instanceof ScopeEggAttributes) {
                final ScopeEggAttributes instance = (ScopeEggAttributes) object;
                this.setOwner(instance.getOwner());
                this.setFamilyDefault(instance.isFamilyDefault());
                this.setInternal(instance.isInternal());
                this.setPartnerOnly(instance.isPartnerOnly());
                this.setName(instance.getName());
                this.setDescription(instance.getDescription());
                this.setRoleRelevant(instance.isRoleRelevant());
                this.setGrantToHost(instance.isGrantToHost());
            }
        }

        /**
         * Initializes the value for the {@link ScopeEggAttributes#getName() name} attribute.
         * <p><em>If not set, this attribute must be set prior to building.</em>
         * @param name The value for name
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeEgg2.Builder setName(final String name)
        {
            // A cleared bit therefore implies a non-null value, which build relies on. Calling
            // again replaces the value and leaves the bit cleared.
            this.name = Objects.requireNonNull(name, "name");
            this.unsetFlags &= ~nameBit;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeEggAttributes#getOwner() owner} attribute.
         * <p><em>If not set, this attribute must be set prior to building.</em>
         * @param owner The value for owner
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeEgg2.Builder setOwner(final String owner)
        {
            this.owner = Objects.requireNonNull(owner, "owner");
            this.unsetFlags &= ~ownerBit;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeEggAttributes#getDescription() description} attribute.
         * <p><em>If not set, this attribute must be set prior to building.</em>
         * @param description The value for description
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeEgg2.Builder setDescription(final String description)
        {
            this.description = Objects.requireNonNull(description, "description");
            this.unsetFlags &= ~descriptionBit;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeEggAttributes#isInternal() internal} attribute.
         * <p><em>If not set, this attribute must be set prior to building.</em>
         * @param internal The value for internal
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeEgg2.Builder setInternal(final boolean internal)
        {
            // A boolean has no null to reject, so only the cleared bit shows the value was chosen.
            // An explicit false and the default false differ only there.
            this.internal = internal;
            this.unsetFlags &= ~internalBit;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeEggAttributes#isFamilyDefault() familyDefault} attribute.
         * <p><em>If not set, this attribute must be set prior to building.</em>
         * @param familyDefault The value for familyDefault
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeEgg2.Builder setFamilyDefault(final boolean familyDefault)
        {
            this.familyDefault = familyDefault;
            this.unsetFlags &= ~familyDefaultBit;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeEggAttributes#isRoleRelevant() roleRelevant} attribute.
         * <p><em>If not set, this attribute must be set prior to building.</em>
         * @param roleRelevant The value for roleRelevant
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeEgg2.Builder setRoleRelevant(final boolean roleRelevant)
        {
            this.roleRelevant = roleRelevant;
            this.unsetFlags &= ~roleRelevantBit;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeEggAttributes#isGrantToHost() grantToHost} attribute.
         * <p><em>If not set, this attribute must be set prior to building.</em>
         * @param grantToHost The value for grantToHost
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeEgg2.Builder setGrantToHost(final boolean grantToHost)
        {
            this.grantToHost = grantToHost;
            this.unsetFlags &= ~grantToHostBit;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeEggAttributes#isPartnerOnly() partnerOnly} attribute.
         * <p><em>If not set, this attribute must be set prior to building.</em>
         * @param partnerOnly The value for partnerOnly
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeEgg2.Builder setPartnerOnly(final boolean partnerOnly)
        {
            this.partnerOnly = partnerOnly;
            this.unsetFlags &= ~partnerOnlyBit;
            return this;
        }

        /**
         * Builds a new {@link ScopeEgg2 ScopeEgg}.
         * @return An immutable instance of ScopeEgg
         * @throws BuildException if a required attribute is not set
         */
        public ScopeEgg2 build() throws BuildException
        {
            // The check must come before construction, because the constructor does not validate
            // and unset strings are still null. Calling build twice gives two equal but distinct
            // instances.
            this.checkRequiredAttributes();
            return new ScopeEgg2(this.name, this.owner, this.description, this.internal, this.familyDefault, this.roleRelevant, this.grantToHost, this.partnerOnly);
        }

        private boolean isNameSet()
        {
            // A zero bit means set; the inverted sense matches unsetFlags starting as all ones.
            return (this.unsetFlags & nameBit) == 0;
        }

        private boolean isOwnerSet()
        {
            return (this.unsetFlags & ownerBit) == 0;
        }

        private boolean isDescriptionSet()
        {
            return (this.unsetFlags & descriptionBit) == 0;
        }

        private boolean isInternalSet()
        {
            return (this.unsetFlags & internalBit) == 0;
        }

        private boolean isFamilyDefaultSet()
        {
            return (this.unsetFlags & familyDefaultBit) == 0;
        }

        private boolean isRoleRelevantSet()
        {
            return (this.unsetFlags & roleRelevantBit) == 0;
        }

        private boolean isGrantToHostSet()
        {
            return (this.unsetFlags & grantToHostBit) == 0;
        }

        private boolean isPartnerOnlySet()
        {
            return (this.unsetFlags & partnerOnlyBit) == 0;
        }

        private void checkRequiredAttributes() throws BuildException
        {
            // Any remaining bit fails the whole build. The message is produced only on this
            // failure path.
            if(this.unsetFlags != 0) {
                throw new BuildException(this.missingAttributesMessage());
            }
        }

        /**
         * Lists missing names in declaration order, whatever the call order was, e.g. "Cannot
         * build ScopeEgg, some of required attributes are not set [owner, partnerOnly]".
         */
        private String missingAttributesMessage()
        {
            final List<String> attributes = new ArrayList<>();
            if(!this.isNameSet()) {
                attributes.add("name");
            }
            if(!this.isOwnerSet()) {
                attributes.add("owner");
            }
            if(!this.isDescriptionSet()) {
                attributes.add("description");
            }
            if(!this.isInternalSet()) {
                attributes.add("internal");
            }
            if(!this.isFamilyDefaultSet()) {
                attributes.add("familyDefault");
            }
            if(!this.isRoleRelevantSet()) {
                attributes.add("roleRelevant");
            }
            if(!this.isGrantToHostSet()) {
                attributes.add("grantToHost");
            }
            if(!this.isPartnerOnlySet()) {
                attributes.add("partnerOnly");
            }
            return "Cannot build ScopeEgg, some of required attributes are not set " + attributes;
        }
    }
}
