/*
 * Layout record that splits its data two ways. Typed columns (id, portal, timestamps, updatedBy,
 * label, path, folder id, category, template type) live in fields. Many display settings (body CSS
 * and class, custom head, stylesheets, builtin, purchased and read-only flags, generator, cloned
 * source) are keys in the JSON body inherited from JsonBodiedEntity, read with getValue and
 * written with putPojo. The author accessors are aliases for updated and updatedBy. getBufferClass
 * pairs the model with LayoutBuffer, and layoutData holds the nested LayoutSection tree.
 */
package com.hubspot.content.model.layout;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.Converted;
import com.hubspot.content.Indexed;
import com.hubspot.content.ContainsOperator;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.GreaterOperator;
import com.hubspot.content.LessOperator;
import com.hubspot.content.InOperator;
import com.hubspot.content.LessOrEqualOperator;
import com.hubspot.content.GreaterOrEqualOperator;
import com.hubspot.content.NotEqualOperator;
import com.hubspot.content.NotInOperator;
import com.hubspot.content.RangeOperator;
import com.hubspot.content.ContainsIgnoreCaseOperator;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.ApiFieldPath;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BufferedModel;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.HasEditingSessionInfo;
import com.hubspot.content.model.JsonBodiedEntity;
import com.hubspot.content.model.TemplateType;
import com.hubspot.content.model.index.CosIndexObjectType;
import com.hubspot.content.model.index.CosIndexable;
import com.hubspot.content.model.utils.TypeReferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * POJO for layout
 */
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Layout extends JsonBodiedEntity implements LifecycleModel<Long>, BufferedModel, HasEditingSessionInfo, CosIndexable, Serializable {
  private static final long serialVersionUID = -4410582275687992876L;
  @Converted({EqualOperator.class, InOperator.class})
  @Versioned
  private Long id;
  @Converted(EqualOperator.class)
  @Versioned
  private Integer portalId;
  @Versioned
  private Long created;
  @Indexed
  private Long updated;
  private String updatedBy;
  @Indexed
  @Converted({EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class, RangeOperator.class})
  private Long deletedAt;
  @Indexed
  @Converted({EqualOperator.class, ContainsOperator.class})
  private String label;
  @Converted({EqualOperator.class, ContainsOperator.class, ContainsIgnoreCaseOperator.class})
  private String path;
  @Converted(EqualOperator.class)
  private Long folderId;
  private Integer categoryId;
  @Converted({EqualOperator.class, NotEqualOperator.class, InOperator.class, NotInOperator.class})
  private Integer templateTypeId;
  /**
   * Starts as an empty section, so getLayoutData is non-null on a new Layout until setLayoutData
   * replaces it, possibly with null.
   */
  @JsonDefault(value="{}")
  private LayoutSection layoutData = new LayoutSection();

  @Tracked
  private boolean requiresDeletion = false;
  /**
   * Caches the body's "folder" value; getFolder and setFolder keep it in step with the body.
   */
  @Tracked
  private String folder;
  @Tracked
  private String builtinId;

  /**
   * Null until setMeta is called; nothing in this class fills it.
   */
  @Tracked
  private LayoutAndTemplateMetadata meta = null;

  public Layout() {}

  /**
   * Sets only portal and id; the other fields keep their defaults, with layoutData an empty
   * section and meta null.
   */
  public Layout(Integer portalId, Long layoutId) {
    this.portalId = portalId;
    this.id = layoutId;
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

  public String getBuiltinId() {
    return builtinId;
  }

  public void setBuiltinId(String builtinId) {
    this.builtinId = builtinId;
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  @Override
  public Long getCreated() {
    return created;
  }

  /**
   * The setters for created, updated and deletedAt take a primitive long, so once set the field
   * cannot go back to null; before that the getters return null.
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

  /**
   * authorAt has no field of its own: reading or writing it goes to updated.
   */
  @Override
  public Long getAuthorAt() {
    return getUpdated();
  }

  @Override
  public void setAuthorAt(long authorAt) {
    this.setUpdated(authorAt);
  }

  public String getUpdatedBy(){
    return updatedBy;
  }

  public void setUpdatedBy(String updatedBy){
    this.updatedBy = updatedBy;
  }

  /**
   * author is likewise an alias for updatedBy.
   */
  @Override
  public String getAuthor(){
    return getUpdatedBy();
  }

  @Override
  public void setAuthor(String author){
    setUpdatedBy(author);
  }

  @Override
  public Long getDeletedAt() {
    return this.deletedAt;
  }

  @Override
  public void setDeletedAt(long deletedAt) {
    this.deletedAt = deletedAt;
  }

  @Override
  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path){
    this.path = path;
  }

  /**
   * Resolves the folder in order: the cached field when Truthiness.truthy accepts it; else the
   * body's "folder" key, which is cached even if falsy; else "" for the global_group template
   * type; else the first path segment, or "" when path is falsy. Example: path
   * "custom/pages/home.html" with no folder gives "custom", while "/pages/home.html" splits to a
   * leading "" and gives "".
   */
  @Deprecated
  public String getFolder(){
    if(Truthiness.truthy(this.folder)) {
        return folder;
    }
    this.folder = getValue("folder", null, String.class);
    if(Truthiness.truthy(folder)) {
      return this.folder;
    }
    if(getTemplateType() == TemplateType.global_group) {
      return "";
    }
    if (Truthiness.truthy(this.path)) {
      return this.path.split("/")[0];
    } else {
      return "";
    }
  }

  /**
   * Writes the body key and the cache together, so the next getFolder returns this value from its
   * first check.
   */
  @Deprecated
  public void setFolder(String folder) {
    putPojo("folder", folder);
    this.folder = folder;
  }


  public Long getFolderId() {
    return folderId;
  }

  public void setFolderId(Long folderId) {
    this.folderId = folderId;
  }

  public Category getCategory() {
    return Category.fromId(categoryId);
  }

  /**
   * Only the category's id is kept; a null category throws NullPointerException.
   */
  public void setCategory(Category category) {
    this.categoryId = category.getId();
  }

  public Integer getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(Integer categoryId) {
    this.categoryId = categoryId;
  }

  @JsonView(ApiFieldPath.class)
  @ApiFieldPath("template_type")
  public Integer getTemplateTypeId() {
    return templateTypeId;
  }

  @JsonView(ApiFieldPath.class)
  @ApiFieldPath("template_type")
  public void setTemplateTypeId(Integer templateTypeId) {
    this.templateTypeId = templateTypeId;
  }

  /**
   * A null templateTypeId is turned into 0 before lookup, so fromId always gets an int; an unset
   * layout looks up id 0.
   */
  public TemplateType getTemplateType(){
    return TemplateType.fromId(Optional.ofNullable(this.templateTypeId).orElse(0));
  }

  /**
   * Stores only the id; a null templateType throws NullPointerException.
   */
  public void setTemplateType(TemplateType templateType){
    this.templateTypeId = templateType.getId();
  }

  /**
   * Polymorphic contents of the layout
   */
  public LayoutSection getLayoutData() {
    return layoutData;
  }

  public void setLayoutData(LayoutSection layoutData) {
    this.layoutData = layoutData;
  }

  /**
   * Overridden only to rename the JSON property to "body"; the body itself is stored by
   * JsonBodiedEntity and backs every getValue/putPojo accessor below.
   */
  @Override
  @JsonProperty("body")
  @JsonDefault(value = "{}")
  public JsonNode getJsonBody() {
    return super.getJsonBody();
  }

  @Override
  @JsonProperty("body")
  @JsonDefault(value = "{}")
  public void setJsonBody(JsonNode jsonBody) {
    super.setJsonBody(jsonBody);
  }

  /**
   * Body-backed pairs differ in their default for a missing key: body_css_id,
   * include_default_custom_css, enable_domain_stylesheets, generator and cloned_from give null,
   * while custom_head, body_class and body_css give "".
   */
  public String getBodyCssId() {
    return getValue("body_css_id", null, String.class);
  }

  public void setBodyCssId(String bodyCssId) {
    putPojo("body_css_id", bodyCssId);
  }

  public String getCustomHead() {
    return getValue("custom_head", "", String.class);
  }

  public void setCustomHead(String customHead) {
    putPojo("custom_head", customHead);
  }

  public Boolean getIncludeDefaultCustomCss() {
    return getValue("include_default_custom_css", null, Boolean.class);
  }

  public void setIncludeDefaultCustomCss(Boolean includeDefaultCustomCss) {
    putPojo("include_default_custom_css", includeDefaultCustomCss);
  }

  public Boolean getEnableDomainStylesheets() {
    return getValue("enable_domain_stylesheets", null, Boolean.class);
  }

  public void setEnableDomainStylesheets(Boolean enableDomainStylesheets) {
    putPojo("enable_domain_stylesheets", enableDomainStylesheets);
  }

  /**
   * When the key is absent, a new empty ArrayList from the supplier is returned;
   * TypeReferences.MAP_LIST gives the element type used to read stored entries.
   */
  public List<Map<String, Object>> getAttachedStylesheets() {
    return getValueOrSupplied("attached_stylesheets", ArrayList::new, TypeReferences.MAP_LIST);
  }

  public void setAttachedStylesheets(List<Map<String, Object>> attachedStylesheets) {
    putPojo("attached_stylesheets", attachedStylesheets);
  }

  public String getBodyClass() {
    return getValue("body_class", "", String.class);
  }

  public void setBodyClass(String bodyClass) {
    putPojo("body_class", bodyClass);
  }

  public String getBodyCss() {
    return getValue("body_css", "", String.class);
  }

  public void setBodyCss(String bodyCss) {
    putPojo("body_css", bodyCss);
  }

  /**
   * builtin, purchased and is_read_only fall back to Boolean.FALSE when their key is absent.
   */
  public Boolean getBuiltin() {
    return getValue("builtin", Boolean.FALSE, Boolean.class);
  }

  public void setBuiltin(Boolean isBuiltin) {
    putPojo("builtin", isBuiltin);
  }

  public Boolean getPurchased() {
    return getValue("purchased", Boolean.FALSE, Boolean.class);
  }

  public void setPurchased(Boolean isPurchased) {
    putPojo("purchased", isPurchased);
  }

  public Boolean getIsReadOnly() {
    return getValue("is_read_only", Boolean.FALSE, Boolean.class);
  }

  /**
   * Pairs with getIsReadOnly through the shared "is_read_only" key despite the different method
   * names.
   */
  public void setReadOnly(Boolean isReadOnly) {
    putPojo("is_read_only", isReadOnly);
  }

  public String getGenerator() {
    return getValue("generator", null, String.class);
  }

  public void setGenerator(String generator) {
    putPojo("generator", generator);
  }

  /**
   * Plain field flag; unlike the settings above it is not stored in the body.
   */
  @JsonIgnore
  public boolean getRequiresDeletion() {
    return requiresDeletion;
  }

  public void setRequiresDeletion(boolean requiresDeletion) {
    this.requiresDeletion = requiresDeletion;
  }

  /**
   * Layouts contribute no search terms: the result is always empty.
   */
  @Override
  public Optional<List<String>> getSearchTerms() {
    return Optional.empty();
  }

  @Override
  public String getTableName() {
    return "layouts";
  }

  @Override
  public Class<Long> getIdClass() {
    return Long.class;
  }

  @Override
  public String getTableName2() {
    return "content_web.layout";
  }

  /**
   * Names LayoutBuffer as the buffer type that BufferedModel uses for this model.
   */
  @Override
  public Class<LayoutBuffer> getBufferClass() {
    return LayoutBuffer.class;
  }

  @Override
  @JsonIgnore
  public int getCosObjectTypeId() {
    return CosIndexObjectType.LAYOUT.getId();
  }

  /**
   * The author identity getters are all hidden from JSON. Only the username is real, taken from
   * updatedBy; the id is fixed at 0 and email and full name at "".
   */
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
    return getUpdatedBy();
  }

  @Override
  @JsonIgnore
  public String getAuthorFullName() {
    return "";
  }

  public String getClonedFrom() {
    return getValue("cloned_from", null, String.class);
  }

  public void setClonedFrom(String clonedFrom) {
    putPojo("cloned_from", clonedFrom);
  }

  public LayoutAndTemplateMetadata getMeta() {
    return meta;
  }

  public void setMeta(LayoutAndTemplateMetadata meta) {
    this.meta = meta;
  }
}
