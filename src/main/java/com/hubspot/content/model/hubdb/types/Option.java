/*
 * Holds one choice of a select column as an integer id and a name. It is reached through the
 * HasAssignedId accessors, whose setters return the same instance so calls can be chained. The id
 * stays 0 until set; export gives only the name, while equality and hashing use both fields.
 */
package com.hubspot.content.model.hubdb.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hubspot.content.model.hubdb.HasAssignedId;

import java.util.Map;
import java.util.Objects;

/**
 * One choice of a select column: an id that the column assigns (0 until then) and a name.
 */
@JsonDeserialize(using = JsonDeserializer.None.class)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Option extends ComplexType implements HasAssignedId<Option> {
    /**
     * An int, so an Option built with the no-argument constructor reads as id 0.
     */
    private int id;
    private String name;

    public Option() {
    }

    public Option(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Option setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Option setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    @JsonIgnore
    public Map<String, Object> getObjectMap() {
        return nonNullEntries("id", id, "name", name);
    }

    @Override
    public Object exportValue() {
        // Export drops the id: two options with different ids but the same name export the same
        // value.
        return name;
    }

    @Override
    public String toString() {
        return "Option{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof keeps an instance of any subclass from
        // equaling a plain Option.
        if (o == null || getClass() != o.getClass()) return false;
        Option option = (Option) o;
        return id == option.id &&
                Objects.equals(name, option.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
