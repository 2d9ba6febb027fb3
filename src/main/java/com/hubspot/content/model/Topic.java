/*
 * Models a portal-scoped topic stored in the topics table, with annotations on fields marking
 * which are indexed, versioned, tracked and filterable by which operators. Setting the name strips
 * HTML, while the two-argument constructor stores it as given. Equality rests on a matching portal
 * id plus a matching id, slug or name, hashing uses the portal id alone, and ordering compares
 * names. The author-related methods required by the implemented interfaces return fixed values or
 * ignore their input, except getAuthorAt, which reports the updated time.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.ContainsOperator;
import com.hubspot.content.CacheSettings;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.GreaterOperator;
import com.hubspot.content.LessOperator;
import com.hubspot.content.InOperator;
import com.hubspot.content.ContainsIgnoreCaseOperator;
import com.hubspot.content.LessOrEqualOperator;
import com.hubspot.content.GreaterOrEqualOperator;
import com.hubspot.content.RangeOperator;
import com.hubspot.content.Indexed;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Tracked;
import com.hubspot.content.Slugged;
import com.hubspot.content.Versioned;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.utils.Securitas;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraints.Length;

/**
 * Unknown JSON properties are ignored on deserialization; Comparable is used raw, so compareTo
 * takes Object and casts.
 */
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@CacheSettings(maxSize = 10000, ttlSeconds = 20, minSize = 0)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Topic implements Slugged, PersistentModel<Long>, LifecycleModel<Long>, Serializable,
    Comparable {

    private static final long serialVersionUID = 2588136745859082835L;

    @Converted({EqualOperator.class, InOperator.class})
    @Versioned
    private Long id;

    @Converted(EqualOperator.class)
    @Versioned
    private Integer portalId;

    @Indexed
    @Length(min=1, max = 50)
    @Converted({EqualOperator.class, ContainsOperator.class, ContainsIgnoreCaseOperator.class})
    private String name;

    @Indexed
    @Converted({EqualOperator.class, InOperator.class})
    private String slug;

    private String description;

    @Indexed
    @Converted({EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class, RangeOperator.class})
    @Versioned
    private Long created;

    private Long updated;

    /**
     * Starts at 0 rather than null, so a new topic reports 0 from getDeletedAt until it is set.
     */
    private Long deletedAt = 0L;

    @Tracked
    private boolean potentiallyStale;

    public Topic() {}

    @Override
    public String toString() { return name; }

    public Topic(Integer portalId, String name) {
        // Assigns the name directly, skipping the HTML stripping that setName applies.
        this();
        this.portalId = portalId;
        this.name = name;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    @BeanProperty2("portalId")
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
        // Stored after Securitas.stripHtml, so reads return the processed value, not the input.
        this.name = Securitas.stripHtml(name);
    }

    @Override
    public String getSlug() {
        return slug;
    }

    @Override
    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * Never returns null: a null or empty description reads as an empty string.
     */
    public String getDescription() {
        return StringUtils.isEmpty(this.description) ? "" : this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Long getCreated() {
        return created;
    }
    /**
     * Takes a primitive, yet getCreated can still return null on a topic whose created was never
     * set.
     */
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
    public Long getDeletedAt() {
        return deletedAt;
    }
    @Override
    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    @Override
    public Optional<List<String>> getSearchTerms() {
        return Optional.empty();
    }

    @Override
    public String getTableName() {
        return "topics";
    }

    @Override
    public Class<Long> getIdClass() {
        return Long.class;
    }

    /**
     * Throws NullPointerException if either name is null; String.compareTo is case-sensitive, so
     * "Zebra" sorts before "apple".
     */
    public int compareByName(Topic another) {
        return this.getName().compareTo(another.getName());
    }

    /**
     * Two topics are equal only when both portal ids are truthy and match, and then at least one
     * of id, slug or name is truthy on both sides and matches. Any non-Topic argument is not
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof Topic))
            return false;
        Topic another = ((Topic) obj);
        return (
            (Truthiness.truthy(another.getPortalId()) && Truthiness.truthy(this.getPortalId()) && another.getPortalId().equals(this.getPortalId())) &&
                ((Truthiness.truthy(another.getId()) && Truthiness.truthy(this.getId()) && another.getId().equals(this.getId())) ||
                (Truthiness.truthy(another.getSlug()) && Truthiness.truthy(this.getSlug()) && another.getSlug().equals(this.getSlug())) ||
                (Truthiness.truthy(another.getName()) && Truthiness.truthy(this.getName()) && another.getName().equals(this.getName())))
        );
    }

    /**
     * Uses only portalId, which equals requires to match, so equal topics always share a hash; all
     * topics of one portal land in one bucket.
     */
    @Override
    public int hashCode() {
        return portalId == null ? 0 : portalId.hashCode();
    }

    @JsonIgnore
    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public void setAuthor(String author) {}

    /**
     * Reports the updated timestamp; setAuthorAt below ignores its argument.
     */
    @JsonIgnore
    @Override
    public Long getAuthorAt() {
        return updated;
    }

    @Override
    public void setAuthorAt(long authorAt) {}

    @JsonIgnore
    @Override
    public Long getAuthorId() {
        return 0l;
    }

    @JsonIgnore
    @Override
    public String getAuthorEmail() {
        return "";
    }

    /**
     * Delegates to getAuthor, which always returns an empty string.
     */
    @JsonIgnore
    @Override
    public String getAuthorUsername() {
        return getAuthor();
    }

    @JsonIgnore
    @Override
    public String getAuthorFullName() {
        return "";
    }

    @JsonIgnore
    @Override
    public boolean isPotentiallyStale() {
        return this.potentiallyStale;
    }

    @JsonIgnore
    @Override
    public void setPotentiallyStale(boolean isPotentiallyStale) {
        this.potentiallyStale = isPotentiallyStale;
    }

    /**
     * Casts first, so a non-Topic argument throws ClassCastException; names alone decide, so
     * same-named topics in different portals compare as 0 though equals is false.
     */
    @Override
    public int compareTo(Object o) {
        Topic another = (Topic) o;
        return this.compareByName(another);
    }
}
