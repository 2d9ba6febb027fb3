/*
 * Models a stored menu whose navigation tree lives in a JSON body under the "pages_tree" key, next
 * to plain columns such as portal, site, name and timestamps. Writing goes through setPagesTree,
 * which turns a PageTreeNode into snake_case JSON. Reading goes through getPagesTree, which
 * returns the raw map, or through getPagesTreeNode, which builds a PageTreeNode from that map once
 * and then keeps it in the pagesTreeNode field. That cached tree and the JSON body are separate
 * copies, so one can change without the other.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.Json;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;

import java.util.HashMap;
import java.util.Map;

@NamingStrategy (value = PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties (ignoreUnknown = true)
public class MenuEntity extends JsonBodiedEntity implements LifecycleModel<Long> {

    private static final long serialVersionUID = -8202242369318809228L;

    @Converted (EqualOperator.class)
    @Versioned
    private Long id;

    @Converted (EqualOperator.class)
    @Versioned
    private Integer portalId;
    private Long siteId;

    @Versioned
    private Long created;
    private Long updated;
    @Converted (EqualOperator.class)
    private String name;

    // Boxed so that a menu that was never deleted has null here; setDeletedAt takes a primitive,
    // so no setter on this class puts it back to null.
    private Long deletedAt;

    // Author fields are kept out of JSON and are reachable only through the getters below.
    @JsonIgnore
    private String author;
    @JsonIgnore
    private Long authorAt;

    @Tracked
    private boolean potentiallyStale;

    // Cached tree built lazily by getPagesTreeNode or set directly; it is not kept in step with
    // the "pages_tree" JSON.
    private PageTreeNode pagesTreeNode;

    public MenuEntity() {

    }

    // Sets only portal and name; every other field stays null or false until set.
    public MenuEntity(int portalId, String name) {
        this.portalId = portalId;
        this.name = name;
    }


    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public Long getAuthorAt() {
        return authorAt;
    }

    @Override
    public void setAuthorAt(long authorAt) {
        this.authorAt = authorAt;
    }

    // The author accessors return fixed values instead of stored data, except getAuthorUsername,
    // which returns the stored author string.
    @Override
    @JsonIgnore
    public Long getAuthorId() {
        return 0L;
    }

    @Override
    @JsonIgnore
    public String getAuthorEmail() {
        return "";
    }

    @Override
    @JsonIgnore
    public String getAuthorUsername() {
        return author;
    }

    @Override
    @JsonIgnore
    public String getAuthorFullName() {
        return "";
    }

    @Override
    public Class<Long> getIdClass() {
        return Long.class;
    }

    @Override
    public String getTableName() {
        return "menus";
    }

    // Exposes the inherited JSON body under the JSON name "body", with "{}" given as its
    // JsonDefault.
    @Override
    @JsonProperty ("body")
    @JsonDefault (defaultValue = "{}")
    public JsonNode getJsonBody() {
        return super.getJsonBody();
    }

    @Override
    @JsonProperty ("body")
    @JsonDefault (defaultValue = "{}")
    public void setJsonBody(JsonNode jsonBody) {
        super.setJsonBody(jsonBody);
    }

    // Passes a fresh empty HashMap as the fallback for the "pages_tree" key and reads the value as
    // a plain Map.
    @Tracked
    public Map<String, Object> getPagesTree() {
        return getValue("pages_tree", new HashMap<String, Object>(), Map.class);
    }

    @Tracked
    public void setPagesTree(PageTreeNode pagesTreeNode) {
        // Works on a copy so that changing the naming strategy does not affect other users of the
        // shared Json.mapper. The snake_case keys it writes ("page_id", "url_param_str", ...) are
        // the keys that PageTreeNode(Map) reads back.
        ObjectMapper mapper = Json.mapper.copy();
        mapper.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
        // Only the JSON body is written; an already cached pagesTreeNode is left as it was, so
        // getPagesTreeNode keeps returning the old tree until setPagesTreeNode replaces it.
        // parentNode is ignored by Jackson, so serialising does not follow child-to-parent links.
        putPojo("pages_tree", mapper.valueToTree(pagesTreeNode));
    }

    @Tracked
    public Boolean getHasUserChanges() {
        // Falls back to Boolean.FALSE when the body has no "has_user_changes" entry.
        return getValue("has_user_changes", Boolean.FALSE, Boolean.class);
    }

    @Tracked
    @JsonIgnore
    public PageTreeNode getPagesTreeNode() {
        // Built only on the first call; later calls reuse the cached node, even if the JSON body
        // has changed since.
        if (this.pagesTreeNode == null) {
            this.pagesTreeNode = new PageTreeNode(getPagesTree());
        }
        
        // Runs on every call, including on trees passed in through setPagesTreeNode. The map
        // constructor already gives a root node ("_1") children with a null parent. A non-root top
        // node, for example one with page_id 5, gives its children parent = top, and this loop
        // clears that link. In both cases each first-level node becomes its own
        // getTopLevelAncestor.
        this.pagesTreeNode.getChildren().forEach(node -> {
            if (node.getParentNode() == this.pagesTreeNode) { 
                node.setParentNode(null);
            }
        });

        return this.pagesTreeNode;
    }

    public void setPagesTreeNode(PageTreeNode pageTree) {
        this.pagesTreeNode = pageTree;
    }

    // Returns the cached field without building it, so it is null until getPagesTreeNode or
    // setPagesTreeNode has run.
    public PageTreeNode getPageTreeNodeProperty() {
        return this.pagesTreeNode;
    }

    @Override
    public Long getId() {
        return id;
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

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    @Override
    public Long getCreated() {
        return created;
    }

    // The primitive argument is boxed into the Long field, so this setter cannot store null.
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
    @JsonIgnore
    public boolean isPotentiallyStale() {
        return potentiallyStale;
    }

    @Override
    @JsonIgnore
    public void setPotentiallyStale(boolean isPotentiallyStale) {
        this.potentiallyStale = isPotentiallyStale;
    }
}
