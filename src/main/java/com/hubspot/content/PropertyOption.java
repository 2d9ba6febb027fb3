/*
 * An ordered option with a label and a value, built through a chained setter builder.
 */
package com.hubspot.content;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public interface PropertyOption extends BuilderSource<PropertyOption.PropertyOptionBuilder> {
    @NotNull int getOrder();
    /**
     * Label and value must each be non-null and 3 to 255 characters.
     */
    @NotNull @Size(min = 3, max = 255)
    String getLabel();
    @NotNull @Size(min = 3, max = 255)
    String getValue();

    class PropertyOptionBuilder extends ImmutableBuilderBase<PropertyOption, PropertyOptionBuilder> implements PropertyOption {
        /**
         * Order starts at 0 and both strings start null until set.
         */
        private int order;
        private String label, value;

        @Override
        public String getLabel() {
            return label;
        }

        public PropertyOptionBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        @Override
        public String getValue() {
            return value;
        }

        public PropertyOptionBuilder setValue(String value) {
            this.value = value;
            return this;
        }

        @Override
        public int getOrder() {
            return order;
        }

        /**
         * Order is a plain int with no range check here, so negative or duplicate orders are
         * accepted.
         */
        public PropertyOptionBuilder setOrder(int order) {
            this.order = order;
            return this;
        }
    }
}
