/*
 * Describes a numeric field with integer min, max and step values set through chainable setters;
 * equality and hashing use only those three values.
 */
package com.hubspot.content.model.customwidgets.fields;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hubspot.content.model.customwidgets.Field;

import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = JsonDeserializer.None.class)
public class Number extends Field {
    /**
     * All three default to 0 when unset, and because ints are never null, NON_NULL never drops
     * them from the JSON.
     */
    private int min;
    private int max;
    private int step;

    public Number() {}

    public Number(String name) {
        super(name);
    }

    public int getMin() {
        return min;
    }

    public Number setMin(int min) {
        this.min = min;
        return this;
    }

    public int getMax() {
        return max;
    }

    public Number setMax(int max) {
        this.max = max;
        return this;
    }

    public int getStep() {
        return step;
    }

    public Number setStep(int step) {
        this.step = step;
        return this;
    }

    /**
     * Compares only min, max and step, ignoring the name and any other Field state; a Number named
     * a with 0/10/1 equals one named b with 0/10/1.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Number number = (Number) o;
        return min == number.min &&
                max == number.max &&
                step == number.step;
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max, step);
    }
}
