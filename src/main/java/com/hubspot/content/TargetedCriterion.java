/*
 * Persisted model of one targeting criterion belonging to a definition, carrying its weight,
 * operator, type, target and audit timestamps, and mapped to the targeted_criterion table. Audit
 * accessors from the implemented interfaces are routed onto updatedBy and updated. Free-form extra
 * data lives in a JSON node that also stores the clone source, and custom Java serialization
 * writes that node as a JSON string because the field is transient.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.validation.constraints.NotNull;

@CacheConfig(seconds = 300, minutes = 0, hours = 0)
public class TargetedCriterion implements UpdateTracked, LifecycleModel<Long>, Serializable {

    private static final long serialVersionUID = -8496989464674577318L;

    @VisibleIn(EqualOperator.class)
    @Versioned
    private Long id;

    @VisibleIn(EqualOperator.class)
    @Versioned
    private Integer portalId;

    private String name;

    /**
     * Not sent in JSON; only definitionId travels, so a deserialized criterion has the id but no
     * definition object.
     */
    @JsonIgnore
    private TargetedDefinition2 definition;

    @NotNull
    @VisibleIn(EqualOperator.class)
    private Long definitionId;

    @Indexed @NotNull
    private Integer weight;

    private LogicalOperator operator = LogicalOperator.OR;

    /**
     * Transient, so default serialization skips it; writeObject and readObject carry it as JSON
     * text instead. It starts as a JSON null node, not Java null.
     */
    @NotNull
    private transient JsonNode extraData = NullNode.getInstance();

    @NotNull
    private String type;

    @VisibleIn(EqualOperator.class)
    private String description;

    /**
     * Stored as the resolved type object, but read and written in JSON as its name through
     * targetType.
     */
    @Tracked
    private TargetType3 target;

    @VisibleIn(EqualOperator.class)
    private String targetId;

    @Versioned
    private Long created;

    @Indexed
    private Long updated;

    @VisibleIn(EqualOperator.class)
    private String updatedBy;

    private Long deletedAt;

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @FieldName("portalId")
    @Override
    public Integer getPortalId() {
        return portalId;
    }

    @Override
    public void setPortalId(Integer portalId) {
        this.portalId = portalId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getDefinitionId() {
        return definitionId;
    }

    public void setDefinitionId(Long definitionId) {
        this.definitionId = definitionId;
    }

    public void setDefinition(TargetedDefinition2 definition) {
        // Copies the definition's id so definitionId stays in step; a null definition throws here.
        this.definitionId = definition.getId();
        this.definition = definition;
    }

    public Integer getWeight() {
        return this.weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public LogicalOperator getOperator() {
        return operator;
    }

    public void setOperator(LogicalOperator operator) {
        this.operator = operator;
    }

    @JsonDefault
    public JsonNode getExtraData() {
        return extraData;
    }

    @JsonDefault
    public void setExtraData(JsonNode extraData) {
        this.extraData = extraData;
    }

    public String getType() {
        return type;
    }

    @JsonGetter("targetType")
    public String getTargetType() {
        return this.target != null ? this.target.getName() : null;
    }

    @JsonSetter("targetType")
    public void setTargetType(String targetType) {
        // A name unknown to the default registry leaves the target null, so getTargetType then
        // returns null rather than the given name.
        this.target = TargetTypeRegistry.DEFAULT.lookup(targetType).orNull();
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public Class<Long> getIdClass() {
        return Long.class;
    }

    @Override
    @JsonIgnore
    public String getTableName() {
        return "targeted_criterion";
    }

    @JsonIgnore
    @Override
    public String getAuthor() {
        // Author fields are views over updatedBy and updated; email and username both return that
        // same updatedBy value, while full name is empty and id is null.
        return this.getUpdatedBy();
    }

    @JsonIgnore
    @Override
    public void setAuthor(String author) {
        this.setUpdatedBy(author);
    }

    @JsonIgnore
    @Override
    public Long getAuthorAt() {
        return this.getUpdated();
    }

    @JsonIgnore
    @Override
    public void setAuthorAt(long authorAt) {
        this.setUpdated(authorAt);
    }

    @JsonIgnore
    @Override
    public String getAuthorFullName() {
        return "";
    }

    @JsonIgnore
    @Override
    public Long getAuthorId() {
        return null;
    }

    @JsonIgnore
    @Override
    public String getAuthorEmail() {
        return this.getAuthor();
    }

    @JsonIgnore
    @Override
    public String getAuthorUsername() {
        return this.getAuthor();
    }

    @Override
    public Long getCreated() {
        return this.created;
    }

    @Override
    public void setCreated(long created) {
        this.created = created;
    }

    @Override
    public Long getUpdated() {
        return updated;
    }

    @Override
    public void setUpdated(long updated) {
        this.updated = updated;
    }


    @Override
    public String getUpdatedBy() {
        return updatedBy;
    }

    @Override
    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    @Override
    public Long getDeletedAt() {
        return deletedAt;
    }

    @JsonIgnore
    public boolean isDeleted() {
        // Only a positive timestamp means deleted; null or 0 does not.
        return (this.deletedAt != null && this.deletedAt > 0);
    }

    @Override
    public void setDeletedAt(long deletedTimestamp) {
        this.deletedAt = deletedTimestamp;
    }

    public void setClonedFrom(Long clonedCriterionId) {
        // extraData must be a JSON object for the put below; a null or JSON-null value is first
        // replaced with an empty object.
        if (this.extraData == null || this.extraData.isNull()) {
            this.extraData = Json.mapper.createObjectNode();
        }
        ((ObjectNode) this.extraData).put("clonedFrom", clonedCriterionId);
    }

    public Long getClonedFrom() {
        // Non-numeric clonedFrom values come back as 0 through asLong.
        if (this.extraData != null && this.extraData.has("clonedFrom")) {
            return this.extraData.get("clonedFrom").asLong();
        }
        return null;
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        // Writes the regular fields, then extraData as a JSON string or null; readObject must read
        // them in the same order.
        oos.defaultWriteObject();
        oos.writeObject(this.extraData == null ? null : Json.mapper.writeValueAsString(this.extraData));
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();
        String storedData = (String) ois.readObject();
        // A stored null restores extraData as Java null rather than the JSON null node the field
        // starts with.
        this.extraData = storedData == null ? null : Json.mapper.readValue(storedData, JsonNode.class);
    }
}
