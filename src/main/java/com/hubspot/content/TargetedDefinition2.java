/*
 * A stored definition that ties a list of targeting criteria to a target, named by a target type
 * and a target ID, along with portal, timestamps and soft deletion. The target type is read and
 * written as a name: the setter resolves the name through the default TargetTypeRegistry and keeps
 * the resolved object, which resolve then uses to read the target by its ID. The author methods
 * from the tracking interfaces map onto updatedBy and updated rather than fields of their own.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotNull;

@CacheConfig(seconds = 300, minutes = 0, hours = 0)
public class TargetedDefinition2 implements UpdateTracked, LifecycleModel<Long>, Serializable {
	
    private static final long serialVersionUID = 5318343837219635154L;
    @VisibleIn(EqualOperator.class)
	@Versioned
	private Long id;
    @VisibleIn(EqualOperator.class)
	@Versioned
	private Integer portalId;
	private String name;
	private String description;
	@Versioned
	private Long created;
	@Indexed
	private Long updated;
	private Long deletedAt;
	@Tracked
	private List<TargetedCriterion> criteria;
	@NotNull
	@VisibleIn(EqualOperator.class)
	private String targetTypeName;
	@Tracked
	private TargetType3 targetType;
	@NotNull
	@VisibleIn(EqualOperator.class)
	private String targetId;
	
	private String updatedBy;
	
	private ContentType2 attributes;
	
	/**
	 * Throws NullPointerException if no type was set or its name was unknown; with the default
	 * read it returns null.
	 */
	public <T> T resolve(Class<T> type) {
		return targetType.read(targetId, type);
	}
	
	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id; 
	}

	@BeanProperty2("portalId")
	@Override
	public Integer getPortalId() {
		return portalId;
	}

	@Override
	public void setPortalId(Integer portalId) {
		this.portalId = portalId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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
		return this.updated;
	}

	@Override
	public void setUpdated(long updated) {
		this.updated = updated;		
	}

	@Override
	public String getUpdatedBy() {
		return this.updatedBy;
	}

	@Override
	public void setUpdatedBy(String lastAuthor) {
		this.updatedBy = lastAuthor;
	}

	@Override
	public Long getDeletedAt() {
		return this.deletedAt;
	}
	
	/**
	 * A deletion time of zero or less, or none at all, counts as not deleted, so deletedAt 0 means
	 * the definition is live.
	 */
	@JsonIgnore
	public boolean isDeleted() {
		return deletedAt != null && deletedAt > 0;
	}
	
	@Override
	public void setDeletedAt(long deleteAt) {
		this.deletedAt = deleteAt;		
	}
	
	public List<TargetedCriterion> getCriteria() {
		return criteria;
	}

	public void setCriteria(List<TargetedCriterion> criteria) {
		this.criteria = criteria;
	}
	
	/**
	 * Serialized as the resolved type's name, or null when no type was resolved.
	 */
	@JsonGetter("targetType")
	public String getTargetType() {
		return (targetType == null) ? null : targetType.getName();
	}

	/**
	 * An unknown name is ignored without error, leaving targetType and targetTypeName as they
	 * were, so both stay null if no known name was ever set.
	 */
	@JsonSetter("targetType")
	public void setTargetType(String typeName) {
		Optional<TargetType3> type = TargetTypeRegistry.DEFAULT.lookup(typeName);
		if (type.isPresent()) {
			this.targetType = type.get();
			this.targetTypeName = this.targetType.getName();
		}
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	
	public void setAttributes(ContentType2 v) {
		attributes = v;
	}

	public ContentType2 getAttributes() {
		return attributes;
	}
	
	@Override
	public Class<Long> getIdClass() {
		return Long.class;
	}

	@Override
	public String getTableName() {
		return "targeted_definition";
	}
	
	/**
	 * The author accessors reuse updatedBy and updated, so setAuthor changes updatedBy and
	 * setAuthorAt changes updated.
	 */
	@JsonIgnore
	@Override
	public String getAuthor() {
		return getUpdatedBy();
	}

	@JsonIgnore
	@Override
	public void setAuthor(String author) {
		setUpdatedBy(author);
	}

	@Override
	@JsonIgnore
	public Long getAuthorAt() {
		return getUpdated();
	}

	@Override
	public void setAuthorAt(long authorAt) {
		setUpdated(authorAt);
	}

	/**
	 * No author ID is kept, so this is always null; email and username both return updatedBy, and
	 * the full name is always empty.
	 */
	@Override
	@JsonIgnore
	public Long getAuthorId() {
		return null;
	}

	@Override
	@JsonIgnore
	public String getAuthorEmail() {
		return getAuthor();
	}

	@Override
	@JsonIgnore
	public String getAuthorUsername() {
		return getAuthor();
	}

	@Override
	@JsonIgnore
	public String getAuthorFullName() {
		return "";
	}
}
