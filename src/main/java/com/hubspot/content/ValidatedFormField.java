/*
 * Holds one form field as an immutable value: name, label and value are required non-null strings,
 * custom is a required flag, and valueLabel is optional. Instances come from the Builder, which
 * tracks the four required attributes in a bit mask and refuses to build until all are set. They
 * also come from from, which reuses an existing ValidatedFormField or copies any FormField3, and
 * from fromJson, which reads into the mutable ValidatedFormFieldJson and replays what it found
 * into the Builder. The with methods return this when nothing changes and otherwise a copy with
 * one field replaced.
 */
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
public final class ValidatedFormField implements FormField3 {
    private final String name;
    private final String label;
    private final String value;
    private final boolean custom;
    @Nullable
    private final String valueLabel;

    /**
     * Private so the non-null rule for name, label and value is enforced by the Builder and the
     * with methods before any instance exists.
     */
    private ValidatedFormField(String name, String label, String value, boolean custom, @Nullable String valueLabel) {
        this.name = name;
        this.label = label;
        this.value = value;
        this.custom = custom;
        this.valueLabel = valueLabel;
    }

    @Override
    @JsonProperty
    public String getName() {
        return this.name;
    }

    @Override
    @JsonProperty
    public String getLabel() {
        return this.label;
    }

    @Override
    @JsonProperty
    public String getValue() {
        return this.value;
    }

    @Override
    @JsonProperty
    public boolean isCustom() {
        return this.custom;
    }

    @Override
    @JsonProperty
    public Optional<String> getValueLabel() {
        return Optional.ofNullable(this.valueLabel);
    }

    public final ValidatedFormField withName(String value) {
        // A null argument fails equals, so it reaches requireNonNull and throws
        // NullPointerException with message name instead of producing a field with a null name.
        if (this.name.equals(value)) {
            return this;
        } else {
            String newValue = Objects.requireNonNull(value, "name");
            return new ValidatedFormField(newValue, this.label, this.value, this.custom, this.valueLabel);
        }
    }

    public final ValidatedFormField withLabel(String value) {
        if (this.label.equals(value)) {
            return this;
        } else {
            String newValue = Objects.requireNonNull(value, "label");
            return new ValidatedFormField(this.name, newValue, this.value, this.custom, this.valueLabel);
        }
    }

    public final ValidatedFormField withValue(String value) {
        if (this.value.equals(value)) {
            return this;
        } else {
            String newValue = Objects.requireNonNull(value, "value");
            return new ValidatedFormField(this.name, this.label, newValue, this.custom, this.valueLabel);
        }
    }

    public final ValidatedFormField withCustom(boolean value) {
        // A primitive flag compares with ==, so withCustom(true) on a custom field returns this.
        return this.custom == value ? this : new ValidatedFormField(this.name, this.label, this.value, value, this.valueLabel);
    }

    public final ValidatedFormField withValueLabel(@Nullable String value) {
        String newValue = value;
        return Objects.equals(this.valueLabel, newValue) ? this : new ValidatedFormField(this.name, this.label, this.value, this.custom, newValue);
    }

    public final ValidatedFormField withValueLabel(Optional<String> optional) {
        String value = optional.orElse(null);
        // An empty Optional stores null, so withValueLabel(Optional.empty()) on a field without a
        // value label returns this.
        return Objects.equals(this.valueLabel, value) ? this : new ValidatedFormField(this.name, this.label, this.value, this.custom, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        } else {
            return another instanceof ValidatedFormField && this.equalTo((ValidatedFormField)another);
        }
    }

    private boolean equalTo(ValidatedFormField another) {
        // name, label and value are dereferenced directly because construction keeps them
        // non-null; only valueLabel needs Objects.equals.
        return this.name.equals(another.name) && this.label.equals(another.label) && this.value.equals(another.value) && this.custom == another.custom && Objects.equals(this.valueLabel, another.valueLabel);
    }

    @Override
    public int hashCode() {
        // Seed 31 and multiplier 17 over the same fields as equalTo; Boolean.hashCode gives 1231
        // for true and 1237 for false, and an absent valueLabel adds 0.
        int h = 31;
        h = h * 17 + this.name.hashCode();
        h = h * 17 + this.label.hashCode();
        h = h * 17 + this.value.hashCode();
        h = h * 17 + Boolean.hashCode(this.custom);
        h = h * 17 + Objects.hashCode(this.valueLabel);
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ValidatedFormField{");
        builder.append("name=").append(this.name);
        builder.append(", ");
        builder.append("label=").append(this.label);
        builder.append(", ");
        builder.append("value=").append(this.value);
        builder.append(", ");
        builder.append("isCustom=").append(this.custom);
        // Required fields are always printed, so only valueLabel needs its own separator and is
        // dropped when absent, e.g. ValidatedFormField{name=a, label=b, value=c, isCustom=false}.
        if (this.valueLabel != null) {
            builder.append(", ");
            builder.append("valueLabel=").append(this.valueLabel);
        }

        return builder.append("}").toString();
    }

    @Deprecated
    @JsonAutoDetect(
            fieldVisibility = JsonAutoDetect.Visibility.NONE
    )
    static final class ValidatedFormFieldJson implements FormField3 {
        @Nullable
        String name;
        @Nullable
        String label;
        @Nullable
        String value;
        boolean custom;
        /**
         * A primitive boolean cannot show whether the JSON had the property, so customSet records
         * that setCustom ran; without it a missing custom would pass as false.
         */
        boolean customSet;
        Optional<String> valueLabel = Optional.empty();

        @JsonProperty
        public void setName(String name) {
            this.name = name;
        }

        @JsonProperty
        public void setLabel(String label) {
            this.label = label;
        }

        @JsonProperty
        public void setValue(String value) {
            this.value = value;
        }

        @JsonProperty
        public void setCustom(boolean custom) {
            this.custom = custom;
            this.customSet = true;
        }

        @JsonProperty
        public void setValueLabel(Optional<String> valueLabel) {
            this.valueLabel = valueLabel;
        }

        @Override
        public String getName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getLabel() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getValue() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isCustom() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getValueLabel() {
            throw new UnsupportedOperationException();
        }
    }

    @JsonCreator
    @Deprecated
    static ValidatedFormField fromJson(ValidatedFormFieldJson json) {
        Builder builder = ValidatedFormField.builder();
        // Only properties the JSON supplied are replayed; any missing required one leaves its bit
        // set so build throws BuildException naming it, e.g. JSON with only name gives [label,
        // value, isCustom].
        if (json.name != null) {
            builder.name(json.name);
        }

        if (json.label != null) {
            builder.label(json.label);
        }

        if (json.value != null) {
            builder.value(json.value);
        }

        if (json.customSet) {
            builder.custom(json.custom);
        }

        // valueLabel starts as an empty Optional, so a missing property leaves it absent.
        if (json.valueLabel != null) {
            builder.valueLabel(json.valueLabel);
        }

        return builder.build();
    }

    public static ValidatedFormField from(FormField3 instance) {
        // An existing ValidatedFormField is returned as is; any other FormField3 is copied, and
        // its getters must return non-null name, label and value or the copy throws
        // NullPointerException.
        return instance instanceof ValidatedFormField ? (ValidatedFormField)instance : builder().from(instance).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @NotThreadSafe
    public static final class Builder {
        /**
         * One bit per required attribute; initBits starts at 15 = 1|2|4|8, meaning all unset, and
         * each setter clears its own bit.
         */
        private static final long NAME_BIT = 1L;
        private static final long LABEL_BIT = 2L;
        private static final long VALUE_BIT = 4L;
        private static final long IS_CUSTOM_BIT = 8L;
        private long initBits = 15L;
        @Nullable
        private String name;
        @Nullable
        private String label;
        @Nullable
        private String value;
        private boolean custom;
        @Nullable
        private String valueLabel;

        private Builder() {
        }

        /**
         * Every required attribute is copied, so from alone is enough to build; valueLabel is
         * copied only when present and otherwise keeps the builder's current value.
         */
        public final Builder from(FormField3 instance) {
            Objects.requireNonNull(instance, "instance");
            this.name(instance.getName());
            this.label(instance.getLabel());
            this.value(instance.getValue());
            this.custom(instance.isCustom());
            Optional<String> valueLabelOptional = instance.getValueLabel();
            if (valueLabelOptional.isPresent()) {
                this.valueLabel(valueLabelOptional);
            }

            return this;
        }

        public final Builder name(String name) {
            this.name = Objects.requireNonNull(name, "name");
            // -2 is ~1, so this clears NAME_BIT and leaves the rest; e.g. 15 becomes 14.
            this.initBits &= -2L;
            return this;
        }

        public final Builder label(String label) {
            this.label = Objects.requireNonNull(label, "label");
            // -3 is ~2, clearing LABEL_BIT.
            this.initBits &= -3L;
            return this;
        }

        public final Builder value(String value) {
            this.value = Objects.requireNonNull(value, "value");
            // -5 is ~4, clearing VALUE_BIT.
            this.initBits &= -5L;
            return this;
        }

        public final Builder custom(boolean custom) {
            this.custom = custom;
            // -9 is ~8, clearing IS_CUSTOM_BIT; passing false still counts as set.
            this.initBits &= -9L;
            return this;
        }

        /**
         * Optional and may be cleared with null; it has no bit, so it never blocks build.
         */
        public final Builder valueLabel(@Nullable String valueLabel) {
            this.valueLabel = valueLabel;
            return this;
        }

        public final Builder valueLabel(Optional<String> valueLabel) {
            this.valueLabel = valueLabel.orElse(null);
            return this;
        }

        /**
         * Setting the same attribute twice is allowed and the last value wins; the check only
         * needs each bit cleared at least once.
         */
        public ValidatedFormField build() throws BuildException {
            this.checkRequiredAttributes();
            return new ValidatedFormField(this.name, this.label, this.value, this.custom, this.valueLabel);
        }

        private boolean isNameSet() {
            return (this.initBits & NAME_BIT) == 0L;
        }

        private boolean isLabelSet() {
            return (this.initBits & LABEL_BIT) == 0L;
        }

        private boolean isValueSet() {
            return (this.initBits & VALUE_BIT) == 0L;
        }

        private boolean isCustomSet() {
            return (this.initBits & IS_CUSTOM_BIT) == 0L;
        }

        private void checkRequiredAttributes() throws BuildException {
            // Zero means every required bit was cleared; e.g. after only name and label, initBits
            // is 12 and build fails.
            if (this.initBits != 0L) {
                throw new BuildException(this.requiredAttributesMessage());
            }
        }

        /**
         * Lists missing attributes in a fixed order, so initBits 12 yields a message ending
         * [value, isCustom].
         */
        private String requiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (!this.isNameSet()) {
                attributes.add("name");
            }

            if (!this.isLabelSet()) {
                attributes.add("label");
            }

            if (!this.isValueSet()) {
                attributes.add("value");
            }

            if (!this.isCustomSet()) {
                attributes.add("isCustom");
            }

            return "Cannot build ValidatedFormField, some of required attributes are not set " + attributes;
        }
    }
}
