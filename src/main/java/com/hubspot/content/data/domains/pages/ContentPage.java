/*
 * Holds one row of the contents table. Portal, id, category and subcategory, name, slug, domain
 * and timestamps are plain fields, and a JSON body is exposed to Jackson under "meta". The
 * constructors fill in portal and category id, plus either a subcategory name or a slug. The
 * allowed-slug-conflict flag is not a field: it is read from and written to that JSON body by key,
 * and setJsonBody keeps the body an object.
 */
package com.hubspot.content.data.domains.pages;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.Versioned;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.JsonBodiedEntity;
import com.hubspot.content.model.SubCategory;

import java.io.Serializable;
import java.util.Optional;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class ContentPage extends JsonBodiedEntity implements PersistentModel<Long>, Serializable {

    /**
     * A fixed value keeps Java serialization compatible when fields change.
     */
    private static final long serialVersionUID = 4738789067411336752L;

    @Converted(value = EqualOperator.class)
    @Versioned
    private Integer portalId;

    @Converted(value = EqualOperator.class)
    @Versioned
    private Long id;

    /**
     * Primitive, so a page built with the no-arg constructor has category id 0, while the boxed
     * fields start as null.
     */
    @Versioned
    private int categoryId;

    @Versioned
    private String name;

    @Versioned
    private String slug;

    @Versioned
    private String subcategory;

    private String domain;

    @Versioned
    private Long created;

    private Long updated;

    private Long deletedAt;

    @Override
    @BeanProperty2("portalId")
    public Integer getPortalId() {
        return portalId;
    }

    public ContentPage() {
    }

    /**
     * The category id is unboxed into the int field, so a category whose id is null throws
     * NullPointerException. An empty subcategory leaves the field null.
     */
    public ContentPage(final int portalId, final Category category, Optional<SubCategory> subcategory) {
        this.setPortalId(portalId);
        this.categoryId = category.getId();
        if (subcategory.isPresent()) {
            // Stores the enum constant's name, so SubCategory.landing_page becomes the string
            // "landing_page".
            this.setSubcategory(subcategory.get().name());
        }
    }

    /**
     * Chains with an empty subcategory, so a page built this way has a null subcategory and only
     * gets the slug.
     */
    public ContentPage(final int portalId, final Category categoryId, String slug) {
        this(portalId, categoryId, Optional.empty());
        this.setSlug(slug);
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(final int categoryId) {
        this.categoryId = categoryId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(final String slug) {
        this.slug = slug;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(final String subcategory) {
        this.subcategory = subcategory;
    }

    @Override
    public String getTableName() {
        return "contents";
    }

    public boolean isAllowedSlugConflict() {
        // Looked up under the key allowed_slug_conflict in the JSON body, with false passed as the
        // fallback. The Boolean result is unboxed to the primitive return type.
        return getValue("allowed_slug_conflict", false, Boolean.class);
    }

    public void setAllowedSlugConflict(final boolean allowedSlugConflict) {
        // Written into the JSON body rather than a field, so it is stored and read with the "meta"
        // body.
        putPojo("allowed_slug_conflict", allowedSlugConflict);
    }

    @Override
    public Long getCreated() {
        return created;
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
    public Long getDeletedAt() {
        return deletedAt;
    }

    @Override
    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    @Override
    public void setPortalId(final Integer id) {
        this.portalId = id;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Class<Long> getIdClass() {
        // Must match the Long type argument given to PersistentModel.
        return Long.class;
    }

    @Override
    @JsonProperty("meta")
    @JsonDefault("{}")
    public JsonNode getJsonBody() {
        return super.getJsonBody();
    }

    // Bodies that are not JSON objects are replaced by an empty object.
    @Override
    @JsonProperty("meta")
    @JsonDefault("{}")
    public void setJsonBody(JsonNode body) {
        // A null body throws NullPointerException here, because isObject is called on it.
        if (body.isObject()) {
            super.setJsonBody(body);
        } else {
            super.setJsonBody(JsonNodeFactory.instance.objectNode());
        }
    }

}
