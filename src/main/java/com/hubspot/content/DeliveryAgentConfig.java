package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable settings for one delivery connection. mxGroup, remoteAddress, remoteDomainName and
 * remotePort are required and never null. localAddress and localEhloName are optional and stored
 * as null when absent. startTlsEnabled is true unless explicitly set.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class DeliveryAgentConfig implements DeliveryAgentConfigData {
    private final @Nullable InetAddress localAddress;
    private final @Nullable String localEhloName;
    private final String mxGroup;
    private final InetAddress remoteAddress;
    private final String remoteDomainName;
    private final int remotePort;
    private final boolean startTlsEnabled;

    /**
     * Used only by build, after the required-attribute check has passed. An unset startTlsEnabled
     * takes the interface default rather than the builder field's false.
     */
    private DeliveryAgentConfig(DeliveryAgentConfigBuilder builder) {
        this.localAddress = builder.localAddress;
        this.localEhloName = builder.localEhloName;
        this.mxGroup = builder.mxGroup;
        this.remoteAddress = builder.remoteAddress;
        this.remoteDomainName = builder.remoteDomainName;
        this.remotePort = builder.remotePort;
        this.startTlsEnabled = builder.isStartTlsEnabledSet()
                ? builder.startTlsEnabled
                : DeliveryAgentConfigData.super.isStartTlsEnabled();
    }

    /**
     * Field-wise copy used by the with methods. It does not check its arguments, so required
     * values must already be non-null, and startTlsEnabled is taken exactly as given.
     */
    private DeliveryAgentConfig(
            @Nullable InetAddress localAddress,
            @Nullable String localEhloName,
            String mxGroup,
            InetAddress remoteAddress,
            String remoteDomainName,
            int remotePort,
            boolean startTlsEnabled) {
        this.localAddress = localAddress;
        this.localEhloName = localEhloName;
        this.mxGroup = mxGroup;
        this.remoteAddress = remoteAddress;
        this.remoteDomainName = remoteDomainName;
        this.remotePort = remotePort;
        this.startTlsEnabled = startTlsEnabled;
    }

    /**
     * @return The value of the {@code localAddress} attribute
     */
    @Override
    @JsonProperty
    public Optional<InetAddress> getLocalAddress() {
        return Optional.ofNullable(localAddress);
    }

    /**
     * @return The value of the {@code localEhloName} attribute
     */
    @Override
    @JsonProperty
    public Optional<String> getLocalEhloName() {
        return Optional.ofNullable(localEhloName);
    }

    /**
     * @return The value of the {@code mxGroup} attribute
     */
    @Override
    @JsonProperty
    public String getMxGroup() {
        return mxGroup;
    }

    /**
     * @return The value of the {@code remoteAddress} attribute
     */
    @Override
    @JsonProperty
    public InetAddress getRemoteAddress() {
        return remoteAddress;
    }

    /**
     * @return The value of the {@code remoteDomainName} attribute
     */
    @Override
    @JsonProperty
    public String getRemoteDomainName() {
        return remoteDomainName;
    }

    /**
     * @return The value of the {@code remotePort} attribute
     */
    @Override
    @JsonProperty
    public int getRemotePort() {
        return remotePort;
    }

    /**
     * @return The value of the {@code startTlsEnabled} attribute
     */
    @Override
    @JsonProperty
    public boolean isStartTlsEnabled() {
        return startTlsEnabled;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link DeliveryAgentConfigData#getLocalAddress() localAddress} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for localAddress (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final DeliveryAgentConfig withLocalAddress(@Nullable InetAddress value) {
        // This compares references. An equal InetAddress held in a different object still yields a
        // copy.
        if (this.localAddress == value) return this;
        // The with methods skip checkRequiredAttributes because every other required value comes
        // from this already-built instance.
        return new DeliveryAgentConfig(value, this.localEhloName, this.mxGroup, this.remoteAddress, this.remoteDomainName, this.remotePort, this.startTlsEnabled);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link DeliveryAgentConfigData#getLocalAddress() localAddress} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param optional A value for localAddress
     * @return A modified copy of {@code this} object
     */
    public final DeliveryAgentConfig withLocalAddress(Optional<InetAddress> optional) {
        @Nullable InetAddress value = optional.orElse(null);
        if (this.localAddress == value) return this;
        return new DeliveryAgentConfig(value, this.localEhloName, this.mxGroup, this.remoteAddress, this.remoteDomainName, this.remotePort, this.startTlsEnabled);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link DeliveryAgentConfigData#getLocalEhloName() localEhloName} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for localEhloName (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final DeliveryAgentConfig withLocalEhloName(@Nullable String value) {
        // Objects.equals is used because localEhloName may be null on either side.
        if (Objects.equals(this.localEhloName, value)) return this;
        return new DeliveryAgentConfig(this.localAddress, value, this.mxGroup, this.remoteAddress, this.remoteDomainName, this.remotePort, this.startTlsEnabled);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link DeliveryAgentConfigData#getLocalEhloName() localEhloName} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param optional A value for localEhloName
     * @return A modified copy of {@code this} object
     */
    public final DeliveryAgentConfig withLocalEhloName(Optional<String> optional) {
        @Nullable String value = optional.orElse(null);
        if (Objects.equals(this.localEhloName, value)) return this;
        return new DeliveryAgentConfig(this.localAddress, value, this.mxGroup, this.remoteAddress, this.remoteDomainName, this.remotePort, this.startTlsEnabled);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link DeliveryAgentConfigData#getMxGroup() mxGroup} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for mxGroup
     * @return A modified copy of the {@code this} object
     */
    public final DeliveryAgentConfig withMxGroup(String value) {
        // The equality test runs first. A null argument fails it and then reaches requireNonNull,
        // so null is still rejected with an exception naming mxGroup.
        if (this.mxGroup.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "mxGroup");
        return new DeliveryAgentConfig(this.localAddress, this.localEhloName, newValue, this.remoteAddress, this.remoteDomainName, this.remotePort, this.startTlsEnabled);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link DeliveryAgentConfigData#getRemoteAddress() remoteAddress} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for remoteAddress
     * @return A modified copy of the {@code this} object
     */
    public final DeliveryAgentConfig withRemoteAddress(InetAddress value) {
        // A null argument never matches the non-null field, so it always reaches requireNonNull
        // and throws.
        if (this.remoteAddress == value) return this;
        InetAddress newValue = Objects.requireNonNull(value, "remoteAddress");
        return new DeliveryAgentConfig(this.localAddress, this.localEhloName, this.mxGroup, newValue, this.remoteDomainName, this.remotePort, this.startTlsEnabled);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link DeliveryAgentConfigData#getRemoteDomainName() remoteDomainName} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for remoteDomainName
     * @return A modified copy of the {@code this} object
     */
    public final DeliveryAgentConfig withRemoteDomainName(String value) {
        if (this.remoteDomainName.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "remoteDomainName");
        return new DeliveryAgentConfig(this.localAddress, this.localEhloName, this.mxGroup, this.remoteAddress, newValue, this.remotePort, this.startTlsEnabled);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link DeliveryAgentConfigData#getRemotePort() remotePort} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for remotePort
     * @return A modified copy of the {@code this} object
     */
    public final DeliveryAgentConfig withRemotePort(int value) {
        // Any int is accepted. No port range is enforced here or in the builder.
        if (this.remotePort == value) return this;
        return new DeliveryAgentConfig(this.localAddress, this.localEhloName, this.mxGroup, this.remoteAddress, this.remoteDomainName, value, this.startTlsEnabled);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link DeliveryAgentConfigData#isStartTlsEnabled() startTlsEnabled} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for startTlsEnabled
     * @return A modified copy of the {@code this} object
     */
    public final DeliveryAgentConfig withStartTlsEnabled(boolean value) {
        if (this.startTlsEnabled == value) return this;
        return new DeliveryAgentConfig(this.localAddress, this.localEhloName, this.mxGroup, this.remoteAddress, this.remoteDomainName, this.remotePort, value);
    }

    /**
     * This instance is equal to all instances of {@code DeliveryAgentConfig} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof DeliveryAgentConfig
                && isEqualTo((DeliveryAgentConfig) another);
    }

    private boolean isEqualTo(DeliveryAgentConfig another) {
        // Required fields are compared with equals directly because they are never null. The two
        // optional fields go through Objects.equals.
        return Objects.equals(localAddress, another.localAddress)
                && Objects.equals(localEhloName, another.localEhloName)
                && mxGroup.equals(another.mxGroup)
                && remoteAddress.equals(another.remoteAddress)
                && remoteDomainName.equals(another.remoteDomainName)
                && remotePort == another.remotePort
                && startTlsEnabled == another.startTlsEnabled;
    }

    /**
     * Computes a hash code from attributes: {@code localAddress}, {@code localEhloName}, {@code mxGroup}, {@code remoteAddress}, {@code remoteDomainName}, {@code remotePort}, {@code startTlsEnabled}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Same seed and multiplier as AuditQuery. remotePort is added as is, and startTlsEnabled
        // contributes 1231 for true or 1237 for false, as Boolean.hashCode defines. The fields
        // used here must stay in step with isEqualTo.
        int h = 31;
        h = h * 17 + Objects.hashCode(localAddress);
        h = h * 17 + Objects.hashCode(localEhloName);
        h = h * 17 + mxGroup.hashCode();
        h = h * 17 + remoteAddress.hashCode();
        h = h * 17 + remoteDomainName.hashCode();
        h = h * 17 + remotePort;
        h = h * 17 + Boolean.hashCode(startTlsEnabled);
        return h;
    }

    /**
     * Prints the immutable value {@code DeliveryAgentConfig} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("DeliveryAgentConfig{");
        if (localAddress != null) {
            builder.append("localAddress=").append(localAddress);
        }
        if (localEhloName != null) {
            // 20 is the length of "DeliveryAgentConfig{". A greater length means localAddress was
            // printed, so a separator is needed.
            if (builder.length() > 20) builder.append(", ");
            builder.append("localEhloName=").append(localEhloName);
        }
        if (builder.length() > 20) builder.append(", ");
        builder.append("mxGroup=").append(mxGroup);
        // From mxGroup onward every field is always present, so the remaining separators are
        // unconditional.
        builder.append(", ");
        builder.append("remoteAddress=").append(remoteAddress);
        builder.append(", ");
        builder.append("remoteDomainName=").append(remoteDomainName);
        builder.append(", ");
        builder.append("remotePort=").append(remotePort);
        builder.append(", ");
        builder.append("startTlsEnabled=").append(startTlsEnabled);
        return builder.append("}").toString();
    }

    /**
     * Used by Json mapper to read {@link DeliveryAgentConfig} objects.
     * Not recommended to use directly in other cases.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class DeliveryAgentConfigJson implements DeliveryAgentConfigData {
        /**
         * Optional fields start empty and required ones start null, so fromJson can tell an
         * omitted property from a supplied one.
         */
        Optional<InetAddress> localAddress = Optional.empty();
        Optional<String> localEhloName = Optional.empty();
        @Nullable String mxGroup;
        @Nullable InetAddress remoteAddress;
        @Nullable String remoteDomainName;
        /**
         * An int or boolean cannot be null, so these flags record whether the property appeared.
         * Without them a missing port would become 0 and a missing startTlsEnabled would become
         * false.
         */
        boolean remotePortSet;
        int remotePort;
        boolean startTlsEnabledSet;
        boolean startTlsEnabled;

        @JsonProperty
        public void setLocalAddress(Optional<InetAddress> localAddress) {
            this.localAddress = localAddress;
        }

        @JsonProperty
        public void setLocalEhloName(Optional<String> localEhloName) {
            this.localEhloName = localEhloName;
        }

        @JsonProperty
        public void setMxGroup(String mxGroup) {
            this.mxGroup = mxGroup;
        }

        @JsonProperty
        public void setRemoteAddress(InetAddress remoteAddress) {
            this.remoteAddress = remoteAddress;
        }

        @JsonProperty
        public void setRemoteDomainName(String remoteDomainName) {
            this.remoteDomainName = remoteDomainName;
        }

        @JsonProperty
        public void setRemotePort(int remotePort) {
            this.remotePortSet = true;
            this.remotePort = remotePort;
        }

        @JsonProperty
        public void setStartTlsEnabled(boolean startTlsEnabled) {
            this.startTlsEnabledSet = true;
            this.startTlsEnabled = startTlsEnabled;
        }

        /**
         * This holder only collects JSON values and every getter throws. It must therefore never
         * be passed to from or copyFrom.
         */
        @Override
        public Optional<InetAddress> getLocalAddress() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getLocalEhloName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getMxGroup() {
            throw new UnsupportedOperationException();
        }

        @Override
        public InetAddress getRemoteAddress() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getRemoteDomainName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getRemotePort() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isStartTlsEnabled() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Used by Json mapper to read {@link DeliveryAgentConfig} objects.
     * Not recommended to use directly in other cases.
     */
    @Deprecated
    @JsonCreator
    static DeliveryAgentConfig fromJson(DeliveryAgentConfigJson json) {
        DeliveryAgentConfigBuilder builder = DeliveryAgentConfig.builder();
        if (json.localAddress != null) {
            builder.setLocalAddress(json.localAddress);
        }
        if (json.localEhloName != null) {
            builder.setLocalEhloName(json.localEhloName);
        }
        // A missing required property is simply not set. build then throws BuildException naming
        // it.
        if (json.mxGroup != null) {
            builder.setMxGroup(json.mxGroup);
        }
        if (json.remoteAddress != null) {
            builder.setRemoteAddress(json.remoteAddress);
        }
        if (json.remoteDomainName != null) {
            builder.setRemoteDomainName(json.remoteDomainName);
        }
        if (json.remotePortSet) {
            builder.setRemotePort(json.remotePort);
        }
        // Only an explicit value overrides the default. An absent property leaves startTlsEnabled
        // true.
        if (json.startTlsEnabledSet) {
            builder.setStartTlsEnabled(json.startTlsEnabled);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link DeliveryAgentConfigData} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable DeliveryAgentConfig instance
     */
    public static DeliveryAgentConfig from(DeliveryAgentConfigData instance) {
        // An existing DeliveryAgentConfig is immutable and was checked when built, so the same
        // object is returned.
        if (instance instanceof DeliveryAgentConfig) {
            return (DeliveryAgentConfig) instance;
        }
        return DeliveryAgentConfig.builder()
                .copyFrom(instance)
                .build();
    }

    /**
     * Creates a builder for {@link DeliveryAgentConfig DeliveryAgentConfig}.
     * <pre>
     * DeliveryAgentConfig.builder()
     *    .setLocalAddress(InetAddress) // optional localAddress
     *    .setLocalEhloName(String) // optional localEhloName
     *    .setMxGroup(String) // required mxGroup
     *    .setRemoteAddress(InetAddress) // required remoteAddress
     *    .setRemoteDomainName(String) // required remoteDomainName
     *    .setRemotePort(int) // required remotePort
     *    .setStartTlsEnabled(boolean) // optional startTlsEnabled
     *    .build();
     * </pre>
     * @return A new DeliveryAgentConfig builder
     */
    public static DeliveryAgentConfigBuilder builder() {
        return new DeliveryAgentConfigBuilder();
    }

    /**
     * Builds instances of type {@link DeliveryAgentConfig DeliveryAgentConfig}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code DeliveryAgentConfigBuilder} is not thread safe</em> and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.
     */
    @NotThreadSafe
    public static final class DeliveryAgentConfigBuilder {
        /**
         * Each required attribute owns one bit. initBits starts with all four set (0xf = 1|2|4|8),
         * and each setter clears its own bit.
         */
        private static final long INIT_BIT_MX_GROUP = 0x1L;
        private static final long INIT_BIT_REMOTE_ADDRESS = 0x2L;
        private static final long INIT_BIT_REMOTE_DOMAIN_NAME = 0x4L;
        private static final long INIT_BIT_REMOTE_PORT = 0x8L;
        /**
         * Optional flags live in a separate word, so this bit may share the value 0x1 with
         * INIT_BIT_MX_GROUP.
         */
        private static final long OPT_BIT_START_TLS_ENABLED = 0x1L;
        /**
         * If only mxGroup and remotePort are set, initBits is 0xf & ~0x1 & ~0x8 = 0x6, which
         * leaves remoteAddress and remoteDomainName reported as missing.
         */
        private long initBits = 0xfL;
        private long optBits;

        private @Nullable InetAddress localAddress;
        private @Nullable String localEhloName;
        private @Nullable String mxGroup;
        private @Nullable InetAddress remoteAddress;
        private @Nullable String remoteDomainName;
        private int remotePort;
        private boolean startTlsEnabled;

        private DeliveryAgentConfigBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code DeliveryAgentConfigData} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final DeliveryAgentConfigBuilder copyFrom(DeliveryAgentConfigData instance) {
            // Optional values are copied only when present. Every required value and
            // startTlsEnabled are always set, which also marks startTlsEnabled as explicitly
            // supplied.
            Objects.requireNonNull(instance, "instance");
            Optional<InetAddress> localAddressOptional = instance.getLocalAddress();
            if (localAddressOptional.isPresent()) {
                setLocalAddress(localAddressOptional);
            }
            Optional<String> localEhloNameOptional = instance.getLocalEhloName();
            if (localEhloNameOptional.isPresent()) {
                setLocalEhloName(localEhloNameOptional);
            }
            setMxGroup(instance.getMxGroup());
            setRemoteAddress(instance.getRemoteAddress());
            setRemoteDomainName(instance.getRemoteDomainName());
            setRemotePort(instance.getRemotePort());
            setStartTlsEnabled(instance.isStartTlsEnabled());
            return this;
        }

        /**
         * Initializes the optional value {@link DeliveryAgentConfigData#getLocalAddress() localAddress} to value.
         * @param localAddress The value for localAddress (can be {@code null}) 
         * @return {@code this} builder for use in a chained invocation
         */
        public final DeliveryAgentConfigBuilder setLocalAddress(@Nullable InetAddress localAddress) {
            this.localAddress = localAddress;
            return this;
        }

        /**
         * Initializes the optional value {@link DeliveryAgentConfigData#getLocalAddress() localAddress} to value.
         * @param localAddress The value for localAddress 
         * @return {@code this} builder for use in a chained invocation
         */
        public final DeliveryAgentConfigBuilder setLocalAddress(Optional<InetAddress> localAddress) {
            this.localAddress = localAddress.orElse(null);
            return this;
        }

        /**
         * Initializes the optional value {@link DeliveryAgentConfigData#getLocalEhloName() localEhloName} to value.
         * @param localEhloName The value for localEhloName (can be {@code null}) 
         * @return {@code this} builder for use in a chained invocation
         */
        public final DeliveryAgentConfigBuilder setLocalEhloName(@Nullable String localEhloName) {
            this.localEhloName = localEhloName;
            return this;
        }

        /**
         * Initializes the optional value {@link DeliveryAgentConfigData#getLocalEhloName() localEhloName} to value.
         * @param localEhloName The value for localEhloName 
         * @return {@code this} builder for use in a chained invocation
         */
        public final DeliveryAgentConfigBuilder setLocalEhloName(Optional<String> localEhloName) {
            this.localEhloName = localEhloName.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link DeliveryAgentConfigData#getMxGroup() mxGroup} attribute.
         * @param mxGroup The value for mxGroup 
         * @return {@code this} builder for use in a chained invocation
         */
        public final DeliveryAgentConfigBuilder setMxGroup(String mxGroup) {
            // requireNonNull runs before the bit is cleared, so a null argument leaves mxGroup
            // counted as missing.
            this.mxGroup = Objects.requireNonNull(mxGroup, "mxGroup");
            initBits &= ~INIT_BIT_MX_GROUP;
            return this;
        }

        /**
         * Initializes the value for the {@link DeliveryAgentConfigData#getRemoteAddress() remoteAddress} attribute.
         * @param remoteAddress The value for remoteAddress 
         * @return {@code this} builder for use in a chained invocation
         */
        public final DeliveryAgentConfigBuilder setRemoteAddress(InetAddress remoteAddress) {
            this.remoteAddress = Objects.requireNonNull(remoteAddress, "remoteAddress");
            initBits &= ~INIT_BIT_REMOTE_ADDRESS;
            return this;
        }

        /**
         * Initializes the value for the {@link DeliveryAgentConfigData#getRemoteDomainName() remoteDomainName} attribute.
         * @param remoteDomainName The value for remoteDomainName 
         * @return {@code this} builder for use in a chained invocation
         */
        public final DeliveryAgentConfigBuilder setRemoteDomainName(String remoteDomainName) {
            this.remoteDomainName = Objects.requireNonNull(remoteDomainName, "remoteDomainName");
            initBits &= ~INIT_BIT_REMOTE_DOMAIN_NAME;
            return this;
        }

        /**
         * Initializes the value for the {@link DeliveryAgentConfigData#getRemotePort() remotePort} attribute.
         * @param remotePort The value for remotePort 
         * @return {@code this} builder for use in a chained invocation
         */
        public final DeliveryAgentConfigBuilder setRemotePort(int remotePort) {
            // Any int is accepted, including 0 or a negative value. Only the fact that the setter
            // was called is tracked.
            this.remotePort = remotePort;
            initBits &= ~INIT_BIT_REMOTE_PORT;
            return this;
        }

        /**
         * Initializes the value for the {@link DeliveryAgentConfigData#isStartTlsEnabled() startTlsEnabled} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link DeliveryAgentConfigData#isStartTlsEnabled() startTlsEnabled}.
         * @param startTlsEnabled The value for startTlsEnabled 
         * @return {@code this} builder for use in a chained invocation
         */
        public final DeliveryAgentConfigBuilder setStartTlsEnabled(boolean startTlsEnabled) {
            this.startTlsEnabled = startTlsEnabled;
            // Recorded so that an explicit false is kept instead of being replaced by the default
            // true.
            this.optBits |= OPT_BIT_START_TLS_ENABLED;
            return this;
        }

        /**
         * Builds a new {@link DeliveryAgentConfig DeliveryAgentConfig}.
         * @return An immutable instance of DeliveryAgentConfig
         * @throws BuildException if a required attribute is not set
         */
        public DeliveryAgentConfig build() throws BuildException {
            // Must run before the constructor, which copies the required fields without null
            // checks.
            checkRequiredAttributes();
            return new DeliveryAgentConfig(this);
        }

        private boolean isStartTlsEnabledSet() {
            // Unlike the init bits, a set bit here means the value was supplied.
            return (optBits & OPT_BIT_START_TLS_ENABLED) != 0;
        }

        private boolean isMxGroupSet() {
            return (initBits & INIT_BIT_MX_GROUP) == 0;
        }

        private boolean isRemoteAddressSet() {
            return (initBits & INIT_BIT_REMOTE_ADDRESS) == 0;
        }

        private boolean isRemoteDomainNameSet() {
            return (initBits & INIT_BIT_REMOTE_DOMAIN_NAME) == 0;
        }

        private boolean isRemotePortSet() {
            return (initBits & INIT_BIT_REMOTE_PORT) == 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // Any remaining bit means some required setter was never called.
            if (initBits != 0) {
                throw new BuildException(requiredAttributesMessage());
            }
        }

        /**
         * Lists the missing names in declaration order, for example "[remoteAddress,
         * remoteDomainName]".
         */
        private String requiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isMxGroupSet()) {
                attributes.add("mxGroup");
            }
            if (!isRemoteAddressSet()) {
                attributes.add("remoteAddress");
            }
            if (!isRemoteDomainNameSet()) {
                attributes.add("remoteDomainName");
            }
            if (!isRemotePortSet()) {
                attributes.add("remotePort");
            }
            return "Cannot build DeliveryAgentConfig, some of required attributes are not set " + attributes;
        }
    }
}
