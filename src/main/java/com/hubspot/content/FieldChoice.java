/*
 * Describes one selectable choice: an int id, a field name, a stored value and a display label,
 * built through a chained setter builder.
 */
package com.hubspot.content;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public interface FieldChoice extends BuilderSource<FieldChoice.FieldChoiceBuilder> {
    int getId();
    String getFieldName();
    /**
     * Value must be non-null and 2 to 50 characters long.
     */
    @NotNull @Size(min = 2, max = 50)
    String getValue();
    /**
     * Label must be non-null and 3 to 150 characters, a wider range than the value allows.
     */
    @NotNull @Size(min = 3, max = 150)
    String getLabel();

    class FieldChoiceBuilder extends ImmutableBuilderBase<FieldChoice, FieldChoiceBuilder> implements FieldChoice {

        /**
         * Until set, id is 0 and the three strings are null.
         */
        private int id;
        private String fieldName;
        private String value;
        private String label;

        @Override
        public int getId() {
            return id;
        }

        public FieldChoiceBuilder setId(int id) {
            this.id = id;
            return this;
        }

        @Override
        public String getFieldName() {
            return fieldName;
        }

        public FieldChoiceBuilder setFieldName(String fieldName) {
            this.fieldName = fieldName;
            return this;
        }

        @Override
        public String getValue() {
            return value;
        }

        public FieldChoiceBuilder setValue(String value) {
            this.value = value;
            return this;
        }

        @Override
        public String getLabel() {
            return label;
        }

        public FieldChoiceBuilder setLabel(String label) {
            this.label = label;
            return this;
        }
    }
}
