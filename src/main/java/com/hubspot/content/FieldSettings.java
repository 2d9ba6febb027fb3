/*
 * Holds the scalar settings of a form field: optional id, name, scale, placeholder and default
 * value, plus a label, an input type and a required flag. Field2.FieldBuilder keeps its properties
 * in one of these builders, so edits made through that builder land here.
 */
package com.hubspot.content;

import java.util.Optional;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public interface FieldSettings extends BuilderSource<FieldSettings.FieldSettingsBuilder> {
    Optional<Integer> getId();
    Optional<String> getName();
    /**
     * Label must be non-null and 2 to 80 characters, the same rule Field2 declares.
     */
    @NotNull @Size(min = 2, max = 80)
    String getLabel();
    @NotNull
    FieldInputType getInputType();
    /**
     * Scale is a Byte, so any value must fit in -128 to 127.
     */
    Optional<Byte> getScale();
    Optional<String> getPlaceholder();
    Optional<String> getDefaultValue();
    boolean isRequired();

    class FieldSettingsBuilder extends ImmutableBuilderBase<FieldSettings, FieldSettingsBuilder> implements FieldSettings {
        /**
         * Optional properties start empty rather than null, so callers can skip null checks unless
         * a setter passes null.
         */
        private Optional<Integer> id = Optional.empty();
        private Optional<String> name = Optional.empty();
        /**
         * Label and input type stay null until set, even though validation marks both as required.
         */
        private String label;
        private FieldInputType inputType;
        private Optional<Byte> scale = Optional.empty();
        private Optional<String> placeholder = Optional.empty();
        private Optional<String> defaultValue = Optional.empty();
        /**
         * Fields are required by default; call setRequired(false) to make one optional.
         */
        private boolean required = true;


        @Override
        public Optional<String> getName() {
            return name;
        }

        public FieldSettingsBuilder setName(Optional<String> name) {
            // The Optional is stored as given; passing null here would make getName return null.
            this.name = name;
            return this;
        }

        @Override
        public Optional<Integer> getId() {
            return id;
        }

        public FieldSettingsBuilder setId(Optional<Integer> id) {
            this.id = id;
            return this;
        }

        @Override
        public String getLabel() {
            return label;
        }

        public FieldSettingsBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        @Override
        public FieldInputType getInputType() {
            return inputType;
        }

        public FieldSettingsBuilder setInputType(FieldInputType inputType) {
            this.inputType = inputType;
            return this;
        }

        @Override
        public Optional<String> getPlaceholder() {
            return placeholder;
        }

        public FieldSettingsBuilder setPlaceholder(Optional<String> placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        @Override
        public Optional<Byte> getScale() {
            return scale;
        }

        public FieldSettingsBuilder setScale(Optional<Byte> scale) {
            this.scale = scale;
            return this;
        }

        @Override
        public Optional<String> getDefaultValue() {
            return defaultValue;
        }

        public FieldSettingsBuilder setDefaultValue(Optional<String> defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        @Override
        public boolean isRequired() {
            return required;
        }

        public FieldSettingsBuilder setRequired(boolean required) {
            this.required = required;
            return this;
        }
    }
}
