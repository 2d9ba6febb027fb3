/*
 * Describes a property: optional id and display order, a name, a label, a field type, and optional
 * description and help text. The builder holds these as plain fields and returns itself from each
 * setter. PropertyView unwraps the id and display order with get(), so both must be set before a
 * definition is wrapped in a view.
 */
package com.hubspot.content;

import java.util.Optional;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public interface PropertyDefinition extends BuilderSource<PropertyDefinition.PropertyDefinitionBuilder> {
    Optional<Integer> getId();
    Optional<Integer> getDisplayOrder();
    /**
     * Name and label must each be non-null and 3 to 255 characters.
     */
    @NotNull @Size(min = 3, max = 255)
    String getName();
    @NotNull @Size(min = 3, max = 255)
    String getLabel();
    @NotNull
    FieldType getFieldType();
    /**
     * Deprecated, but PropertyView.getHelpText still reads it.
     */
    @Deprecated
    Optional<String> getDescription();
    Optional<String> getHelpText();

    /**
     * The four value types a definition can declare.
     */
    enum FieldType {Date, Enumeration, Numeric, String }

    class PropertyDefinitionBuilder extends ImmutableBuilderBase<PropertyDefinition, PropertyDefinitionBuilder> implements PropertyDefinition {
        /**
         * Optional properties start empty, so getters never return null unless a setter passes
         * null.
         */
        private Optional<Integer> id = Optional.empty();
        private Optional<Integer> displayOrder = Optional.empty();
        /**
         * Name, label and field type stay null until set, even though validation marks them as
         * required.
         */
        private String name, label;
        private FieldType fieldType;
        private Optional<String> description = Optional.empty();
        private Optional<String> helpText = Optional.empty();

        @Override
        public Optional<Integer> getId() {
            return id;
        }

        public PropertyDefinitionBuilder setId(Optional<Integer> id) {
            this.id = id;
            return this;
        }

        @Override
        public String getName() {
            return name;
        }

        public PropertyDefinitionBuilder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public String getLabel() {
            return label;
        }

        public PropertyDefinitionBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        @Override
        public FieldType getFieldType() {
            return fieldType;
        }

        public PropertyDefinitionBuilder setFieldType(FieldType fieldType) {
            this.fieldType = fieldType;
            return this;
        }

        @Override
        public Optional<Integer> getDisplayOrder() {
            return displayOrder;
        }

        public PropertyDefinitionBuilder setDisplayOrder(Optional<Integer> displayOrder) {
            this.displayOrder = displayOrder;
            return this;
        }

        @Override
        public Optional<String> getDescription() {
            return description;
        }

        public PropertyDefinitionBuilder setDescription(Optional<String> description) {
            this.description = description;
            return this;
        }

        @Override
        public Optional<String> getHelpText() {
            return helpText;
        }

        public PropertyDefinitionBuilder setHelpText(Optional<String> helpText) {
            this.helpText = helpText;
            return this;
        }
    }
}
