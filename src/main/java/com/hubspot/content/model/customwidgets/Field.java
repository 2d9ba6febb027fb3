/*
 * Abstract base for custom-widget field definitions, read and written by Jackson with
 * underscore-separated property names. Deserialization goes through FieldDeserializer, which picks
 * the concrete subclass from the JSON type value. Setters return this so a definition can be built
 * by chaining; the String overload of setDefaultValue is the one exception. The default value is
 * held as a transient JsonNode, so Java serialization carries it as JSON text: writeObject writes
 * it and readObject reads it back, and the two must stay in the same order.
 */
package com.hubspot.content.model.customwidgets;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.node.TextNode;
import com.hubspot.content.Json;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * With this naming strategy helpText is read and written as help_text and maxDepth as max_depth,
 * while the default value uses the explicit name "default".
 */
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonDeserialize(using = FieldDeserializer.class)
abstract public class Field implements Serializable {

    private String name;
    /**
     * Transient so that default Java serialization skips it; writeObject and readObject carry it
     * as a JSON string instead.
     */
    private transient JsonNode defaultValue;
    private String label;
    private String helpText;
    /**
     * Wrapper types here and for hierarchical and maxDepth stay null until set, so callers can
     * tell unset from false or zero; required is a primitive that starts false.
     */
    private Boolean sortable;
    private boolean required = false;
    private Occurrence occurrence;
    private String validated;
    private Visibility visibility;
    private String display;
    private Boolean hierarchical;
    private Integer maxDepth;
    private List<Field> children;

    public Field() {

    }

    public Field(String name) {
        this.name = name;
    }

    /**
     * Custom object output, needed to serialize the transient JsonNode instance correctly
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written after the default fields so readObject can read it back in the same order. A
        // null defaultValue is written as the text null.
        out.writeObject(Json.mapper.writeValueAsString(defaultValue));
    }

    /**
     * Custom object input, needed to deserialize the transient JsonNode instance correctly
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Objects.toString substitutes "[]" only when the stored object is itself null, which
        // gives an empty array node. A default that was null on write arrives as the text null and
        // becomes a JSON null node, not a Java null.
        defaultValue = Json.mapper.readTree(Objects.toString(in.readObject(), "[]"));
    }

    public String getDisplay() {
        return display;
    }

    public Field setDisplay(String display) {
        this.display = display;
        return this;
    }

    public List<Field> getChildren() { return children; }

    public Field setChildren(List<Field> children) {
        this.children = children;
        return this;
    }

    public String getType() {
        // Lowercased simple class name: a subclass named RichText yields "richtext".
        // FieldDeserializer uses this same key to find the class, so renaming a subclass changes
        // which JSON type it accepts.
        return getClass().getSimpleName().toLowerCase();
    }

    /**
     * Used to distinguish field types that can store multiple values.
     *
     * Field types like this should return the suffixes that are applicable.
     *
     */
    @JsonIgnore
    public List<String> getValueSuffixes() {
        // An immutable empty list, so callers must not add to it; overriding types supply their
        // own.
        return Collections.emptyList();
    }

    /**
     * Used to allow easier access to the String representation of the
     * field's default value.
     *
     * @return the default value as text, or null if it is unset or a JSON null
     */
    @JsonIgnore
    public String getDefaultValueAsString() {
        // asText gives the text form of a non-text node, so a numeric node 5 yields "5", while an
        // object or array node yields an empty string.
        return (defaultValue == null || defaultValue.isNull()) ? null : defaultValue.asText();
    }

    @JsonIgnore
    public JsonNode getDefaultValueAsJsonNode() {
        return this.defaultValue;
    }

    @JsonGetter("default")
    public Object getDefaultValue() {
        // Written as "default": a text node is unwrapped to a plain String so it serializes as a
        // JSON string, any other node is written as-is, and an unset value writes null.
        if (this.defaultValue == null) {
            return null;
        } else if (this.defaultValue.isTextual()) {
            return this.defaultValue.asText();
        }
        return this.defaultValue;
    }
    @JsonSetter("default")
    public Field setDefaultValue(JsonNode defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public void setDefaultValue(String value) {
        // Wraps the text in a TextNode. Unlike the other setters it returns nothing, so it cannot
        // end a chain.
        this.defaultValue = new TextNode(value);
    }

    public String getName() {
        return name;
    }

    public Field setName(String name) {
        this.name = name;
        return this;
    }

    public String getLabel() {
        return this.label;
    }

    public Field setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getHelpText() {
        return this.helpText;
    }

    public Field setHelpText(String helpText) {
        this.helpText = helpText;
        return this;
    }

    public Boolean isHierarchical() {
        // Returns null until setHierarchical is called; the setter takes a primitive, so the value
        // cannot be reset to null. isSortable and getMaxDepth behave the same way.
        return hierarchical;
    }

    public Field setHierarchical(boolean hierarchical) {
        this.hierarchical = hierarchical;
        return this;
    }

    public Integer getMaxDepth() {
        return maxDepth;
    }

    public Field setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
        return this;
    }

    public Occurrence getOccurrence() {
        return occurrence;
    }

    public Field setOccurrence(Occurrence occurrence) {
        this.occurrence = occurrence;
        return this;
    }

    public Boolean isSortable() {
        return sortable;
    }

    public Field setSortable(boolean sortable) {
        this.sortable = sortable;
        return this;
    }

    public boolean isRequired() {
        return this.required;
    }

    public Field setRequired(boolean required) {
        this.required = required;
        return this;
    }

    public String getValidated() {
        return this.validated;
    }

    public Field setValidated(String validated) {
        this.validated = validated;
        return this;
    }

    public Visibility getVisibility() {
        return this.visibility;
    }

    public Field setVisibility(Visibility visibility) {
        this.visibility = visibility;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Field field = (Field) o;
        // Only the exact class and the name are compared, so two fields of the same type and name
        // are equal even with different labels or defaults; hashCode hashes the same single value
        // to stay consistent.
        return Objects.equals(name, field.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}
