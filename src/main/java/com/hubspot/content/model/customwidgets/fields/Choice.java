/*
 * Describes a field with selectable options: a Field subclass holding a list of ChoiceValue
 * label/value pairs, set through a chainable setter and written to JSON without null properties.
 */
package com.hubspot.content.model.customwidgets.fields;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hubspot.content.model.customwidgets.Field;

import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = JsonDeserializer.None.class)
public class Choice extends Field {
    /**
     * Stored as passed in rather than copied, so later changes to the caller's list show up here;
     * it stays null until set and is then left out of JSON.
     */
    private List<ChoiceValue> choices;

    public Choice() {}

    public Choice(String name) {
        super(name);
    }

    public List<ChoiceValue> getChoices() {
        return choices;
    }

    public Choice setChoices(List<ChoiceValue> choices) {
        this.choices = choices;
        return this;
    }

    /**
     * Ignores the name and any other Field state, so two Choice fields with different names but
     * equal choice lists compare equal and hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Choice choice = (Choice) o;
        return Objects.equals(choices, choice.choices);
    }

    @Override
    public int hashCode() {
        return Objects.hash(choices);
    }
}
