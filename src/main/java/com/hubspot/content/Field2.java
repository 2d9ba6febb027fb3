/*
 * Describes a form field: label, input type, optional id, name, scale, placeholder and default
 * value, a required flag and optional choices. The builder keeps every scalar property inside one
 * FieldSettingsBuilder and forwards each getter and setter to it. Choices are held apart in their
 * own list. getSettings exposes the inner builder through its buildCopy method, so the settings
 * and the field read the same values.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public interface Field2 extends BuilderSource<Field2.FieldBuilder> {
    Optional<Integer> getId();
    Optional<String> getName();
    /**
     * Bean Validation requires a non-null label of 2 to 80 characters.
     */
    @NotNull
    @Size(min = 2, max = 80)
    String getLabel();

    @NotNull
    FieldInputType getInputType();

    Optional<Byte> getScale();
    Optional<String> getPlaceholder();

    Optional<String> getDefaultValue();
    boolean isRequired();

    FieldSettings getSettings();
    Optional<ImmutableList<FieldChoice>> getChoices();

    class FieldBuilder extends ImmutableBuilderBase<Field2, Field2.FieldBuilder> implements Field2 {
        /**
         * Starts as a fresh settings builder, so required is true and every Optional is empty
         * until set.
         */
        private FieldSettings.FieldSettingsBuilder settings = new FieldSettings.FieldSettingsBuilder();
        /**
         * Held as a mutable ArrayList copy; empty here means no choice list at all, which is
         * distinct from an empty list.
         */
        private Optional<List<FieldChoice>> choices = Optional.empty();

        /**
         * Builds a field whose scalar properties come from the given settings via toBuilder;
         * choices stay empty.
         */
        public static FieldBuilder fromSettings(FieldSettings fieldSettings) {
            FieldBuilder result = new FieldBuilder();
            result.settings = fieldSettings.toBuilder();
            return result;
        }

        @Override
        public Optional<Integer> getId() {
            return settings.getId();
        }

        @Override
        public String getLabel() {
            return settings.getLabel();
        }

        @Override
        public Optional<String> getName() {
            return settings.getName();
        }

        @Override
        public FieldInputType getInputType() {
            return settings.getInputType();
        }

        @Override
        public Optional<Byte> getScale() {
            return settings.getScale();
        }

        @Override
        public Optional<String> getPlaceholder() {
            return settings.getPlaceholder();
        }

        /**
         * JsonIgnore leaves this out of Jackson output; its values still appear through the
         * individual getters such as getLabel.
         */
        @Override
        @JsonIgnore
        public FieldSettings getSettings() {
            return settings.buildCopy();
        }

        @Override
        public Optional<ImmutableList<FieldChoice>> getChoices() {
            // Copies into a new ImmutableList on every call, so callers can't change the builder's
            // list.
            if (choices.isPresent()) return Optional.of(ImmutableList.copyOf(choices.get()));
            return Optional.empty();
        }

        public FieldBuilder setId(Optional<Integer> id) {
            this.settings.setId(id);
            return this;
        }

        public FieldBuilder setLabel(String label) {
            this.settings.setLabel(label);
            return this;
        }

        public FieldBuilder setName(Optional<String> name) {
            this.settings.setName(name);
            return this;
        }

        public FieldBuilder setInputType(FieldInputType inputType) {
            this.settings.setInputType(inputType);
            return this;
        }

        public FieldBuilder setPlaceholder(Optional<String> placeholder) {
            this.settings.setPlaceholder(placeholder);
            return this;
        }

        public FieldBuilder setScale(Optional<Byte> scale) {
            this.settings.setScale(scale);
            return this;
        }

        @Override
        public Optional<String> getDefaultValue() {
            return settings.getDefaultValue();
        }

        public FieldBuilder setDefaultValue(Optional<String> defaultValue) {
            this.settings.setDefaultValue(defaultValue);
            return this;
        }

        @Override
        public boolean isRequired() {
            return settings.isRequired();
        }

        public FieldBuilder setRequired(boolean required) {
            this.settings.setRequired(required);
            return this;
        }

        public FieldBuilder setChoices(Optional<List<FieldChoice>> choices) {
            // Copies the caller's list, so later edits to it don't change this builder; a present
            // list with null elements makes getChoices throw NullPointerException.
            if (choices.isPresent()) this.choices = Optional.of(new ArrayList<>(choices.get()));
            else this.choices = Optional.empty();
            return this;
        }
    }
}
