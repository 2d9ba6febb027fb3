/*
 * Models a template or coded asset (HTML, CSS or JS) belonging to a portal. Columns such as id,
 * path, source, label and template type are plain fields, while many flags and URLs are keyed
 * entries in the inherited JSON body, read through getValue with a per-key default and written
 * through putPojo. The template type is stored as a numeric string and drives the category
 * accessors; when it is absent, the categoryId field decides it. getAnnotatedSource wraps HTML
 * sources in start and end comment markers carrying the id and path. The class also fixes its
 * table names, its index object type and ExtensionResourceBuffer as its buffer class.
 */
package com.hubspot.content.model;

import static com.google.common.primitives.Ints.checkedCast;
import static com.google.common.primitives.Ints.tryParse;
import static com.hubspot.content.java.utils.Truthiness.truthy;
import static com.hubspot.content.java.utils.Truthiness.truthyOr;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.common.collect.ImmutableList;
import com.google.common.io.Files;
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
import com.hubspot.content.ContainsIgnoreCaseOperator;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.model.index.CosIndexObjectType;
import com.hubspot.content.model.index.CosIndexable;
import com.hubspot.content.model.layout.LayoutAndTemplateMetadata;
import com.hubspot.content.model.utils.TypeReferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class ExtensionResource extends JsonBodiedEntity implements LifecycleModel<Long>, BufferedModel,
                                                                   HasEditingSessionInfo, CosIndexable {

    private static final long serialVersionUID = 6988340666756908479L;
    private static final Logger LOG = LoggerFactory.getLogger(ExtensionResource.class);
    /**
     * Used only by isCodedFile and compared with the text after the last dot of the path. The
     * match is case-sensitive, so "x.CSS" is not counted.
     */
    private static final List<String> codedFileExtensions = ImmutableList.of("css", "js");

    @Converted(EqualOperator.class)
    @Versioned
    private Integer portalId;

    private Long siteId = 0L;

    @Converted({EqualOperator.class, InOperator.class})
    @Versioned
    private Long id;

    @Converted({EqualOperator.class, ContainsOperator.class, ContainsIgnoreCaseOperator.class})
    private String path;

    @Converted(EqualOperator.class)
    private Long folderId;

    private String source;
    private String extensionName;
    @Converted(EqualOperator.class)
    private String extensionId;
    private String thumbnailPath;
    /**
     * These start as empty strings, so a new instance returns "" rather than null from
     * getReleaseId and getType until a setter stores something else.
     */
    private String releaseId = "";
    private String type = "";
    private Long deletedAt;

    @Indexed
    private Long updated;

    @Converted({EqualOperator.class, ContainsOperator.class})
    private String label;

    private Long legacyEmailLayoutId;
    /**
     * Read only by getTemplateType, and only when templateType is not truthy. A null value counts
     * as 0, and the value must fit in an int for checkedCast to succeed.
     */
    @Converted(EqualOperator.class)
    private Long categoryId;
    /**
     * Boolean flags start at FALSE so a new instance answers FALSE instead of null. The setters
     * can still store null.
     */
    private Boolean isApproved = FALSE;
    @Converted(EqualOperator.class)
    private Boolean isAvailableForNewContent = FALSE;
    private Boolean alwaysInTemplateEditor = FALSE;
    private Long releasedAt = 0L;
    private String updatedBy = "";
    /**
     * Holds a TemplateType id as a decimal string. setTemplateType writes it and getTemplateType
     * parses it back.
     */
    @Converted({EqualOperator.class, InOperator.class, NotEqualOperator.class})
    private String templateType;

    private Long lastEditedAt = 0L;
    private String performableTemplateId;

    /**
     * Starts at 1. Unlike the other fields, its annotation also lists the less and greater
     * operator classes.
     */
    @Converted({EqualOperator.class, LessOperator.class, GreaterOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class})
    private int schemaVersion = 1;

    /**
     * Consulted by getSize only when source is null or empty.
     */
    @Tracked
    private Integer sizeValue;
    @Tracked
    private boolean missingFlag;

    @Tracked
    private LayoutAndTemplateMetadata metaValue = null;

    @Tracked
    private boolean potentiallyStaleFlag;

    @Tracked
    private TemplateSource templateSourceValue = TemplateSource.STANDARD;

    // start deprecated fields
    @Deprecated
    @Tracked
    private ExtensionResourceUserMeta userMetaValue;
    @Deprecated
    @Tracked
    private Long numberInstallValue;
    @Deprecated
    @Tracked
    private Long lastUsedValue;
    @Deprecated
    @Tracked
    private Boolean isOriginalValue;
    @Deprecated
    @Tracked
    private Boolean bufferValue;
    // end deprecated fields

    public ExtensionResource() {
    }

    /**
     * Sets only source and path. id stays null, so getAnnotatedSource returns the trimmed source
     * without markers until setId is called.
     */
    public ExtensionResource(String templateSource, String templatePath) {
        this.source = templateSource;
        this.path = templatePath;
    }

    /**
     * A non-empty source wins, and its length in chars is returned. For example, source "abc"
     * gives 3 whatever sizeValue holds. Without a source, the stored size is returned, and null
     * falls back to 0.
     */
    public int getSize() {
        if (source != null && !source.isEmpty()) {
            return source.length();
        } else {
            return sizeValue == null ? 0 : sizeValue;
        }
    }

    public void setSize(int size) {
        sizeValue = size;
    }

    /**
     * Passes TRUE as the default, unlike the other tag flags here, which pass FALSE.
     */
    public Boolean getHasStyleTag() {
        return getValue("has_style_tag", Boolean.TRUE, Boolean.class);
    }

    public Boolean getHasMenuTag() {
        return getValue("has_menu_tag", Boolean.FALSE, Boolean.class);
    }

    public Boolean getIsReadOnly() {
        return getValue("is_read_only", Boolean.FALSE, Boolean.class);
    }

    /**
     * Writes the same "is_read_only" key that getIsReadOnly reads, although the method names
     * differ.
     */
    public void setReadOnly(Boolean isReadOnly) {
        putPojo("is_read_only", isReadOnly);
    }

    public void setIsFromLayout(Boolean isFromLayout) {
        putPojo("is_from_layout", isFromLayout);
    }

    public Boolean getIsFromLayout() {
        return getValue("is_from_layout", Boolean.FALSE, Boolean.class);
    }

    /**
     * The id is kept as whatever object is given, and the getter hands it back typed only as
     * Object.
     */
    public void setGeneratedFromLayoutId(Object id) {
        putPojo("generated_from_layout_id", id);
    }

    public Object getGeneratedFromLayoutId() {
        return getValue("generated_from_layout_id", null, Object.class);
    }

    public String getLinkedStyleId() {
        return getValue("linked_style_id", null, String.class);
    }

    public String getPerformableEditUrl() {
        return getValue("performable_edit_url", "", String.class);
    }

    /**
     * When minified is true, cdn_url is returned as is. When it is false, cdn_minified_url is
     * preferred if truthy, otherwise cdn_url is used. A result that is not truthy is logged at
     * debug level and still returned.
     */
    public String getResolvedCdnUrl(boolean minified) {
        String resolvedUrl = minified ? getCdnUrl() : truthyOr(getCdnMinifiedUrl(), getCdnUrl());
        if (!truthy(resolvedUrl)) {
            LOG.debug("CDN Url missing for extension resource: {} portalId: {}", this.getId(), this.getPortalId());
        }
        return resolvedUrl;
    }

    public String getCdnUrl() {
        return getValue("cdn_url", "", String.class);
    }

    public void setCdnUrl(String cdnUrl) {
        putPojo("cdn_url", cdnUrl);
    }

    public String getCdnMinifiedUrl() {
        return getValue("cdn_minified_url", "", String.class);
    }

    public void setCdnMinifiedUrl(String cdnMinifiedUrl) {
        putPojo("cdn_minified_url", cdnMinifiedUrl);
    }

    public Boolean getIsGlobal() {
        return getValue("is_global", false, Boolean.class);
    }

    @Deprecated
    public String getFolder() {
        // A label with exactly one slash gives its first part, so "blog/post" gives "blog".
        // Otherwise a truthy "folder" entry is returned lowercased.
        if (truthy(getLabel()) && getLabel().split("/").length == 2) {
            return getLabel().split("/")[0];
        } else if (truthy(getValue("folder", "", String.class))) {
            return getValue("folder", "", String.class).toLowerCase();
        } else {
            // With neither of those, the path is used. split("/") must yield at least three parts,
            // and the third is lowercased. For example, "a/b/Custom/x.html" gives "custom", while
            // "a/b" gives "".
            if (truthy(getPath()) && getPath().split("/").length < 3) return "";
            if (truthy(getPath())) return getPath().split("/")[2].toLowerCase();
        }
        return "";
    }

    @Deprecated
    public void setFolder(String folder) {
        putPojo("folder", folder);
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public Boolean getHasCustomThumbnail() {
        return getValue("has_custom_thumbnail", FALSE, Boolean.class);
    }

    @Deprecated
    public Boolean getHasUserChanges() {
        return getValue("has_user_changes", FALSE, Boolean.class);
    }

    @Deprecated
    public void setIsDeletable(Boolean isDeletable) {
        putPojo("is_deletable", isDeletable);
    }

    @Deprecated
    public Boolean getIsDeletable() {
        return getValue("is_deletable", TRUE, Boolean.class);
    }

    @Deprecated
    public void setIsRenameable(Boolean isRenamable) {
        putPojo("is_renameable", isRenamable);
    }

    @Deprecated
    public Boolean getIsRenameable() {
        return getValue("is_renameable", TRUE, Boolean.class);
    }

    public Boolean getPurchased() {
        return getValue("purchased", FALSE, Boolean.class);
    }

    public void setPurchased(Boolean purchased) {
        putPojo("purchased", purchased);
    }

    /**
     * Writes the key "publish", which is the key getPublish reads.
     */
    public void setPublished(Boolean published) {
        putPojo("publish", published);
    }

    public Boolean getPublish() {
        return getValue("publish", FALSE, Boolean.class);
    }

    @Deprecated
    public void setIsBuffered(Boolean isBuffered) {
        putPojo("is_buffered", isBuffered);
    }

    @Deprecated
    public Boolean getIsBuffered() {
        return getValue("is_buffered", false, Boolean.class);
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
    @BeanProperty2("portalId")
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @JsonIgnore
    public String getAnnotatedSource() {
            String prefix = null;
            String suffix = null;
            String trailer = null;

            // A null source becomes "". Trimming also drops leading whitespace, so a doctype
            // preceded by blank lines is still detected.
            String detailedSrc = Objects.toString(source, "").trim();

            // Markers are added only when both id and path are truthy. Otherwise prefix and suffix
            // stay null and the trimmed source is returned alone.
            if (truthy(id) && truthy(path)) {

                // Only paths ending in "html" get markers. CSS and JS paths leave prefix and
                // suffix null.
                if (path.endsWith("html")) {
                    prefix = "<!-- ";
                    // The suffix opens with the same "<!-- " as the prefix, and trailer closes
                    // both markers.
                    suffix = "<!-- ";
                    trailer = " -->\n";

                    if (StringUtils.startsWithIgnoreCase(detailedSrc, "<!doctype")) {
                        // We can not prefix anything before <!doctype, we can NOT have first line of <!-- <!doctype html> -->

                        int index = detailedSrc.indexOf('>');
                        // When there is no '>', index is -1 and offset is 0, so the substring
                        // below leaves the source unchanged.
                        int offset = index + 1;

                        // Handles <!doctype>
                        if (StringUtils.startsWithIgnoreCase(detailedSrc, "<!doctype>")) {

                            // Push all of <!doctype> to prolog
                            String moveToProlog = detailedSrc.substring(0, detailedSrc.indexOf('>')) + " html>\n";

                            // A bare "<!doctype>" is cut to "<!doctype" and completed with "
                            // html>\n", giving "<!doctype html>\n" ahead of the start marker.
                            prefix = moveToProlog + prefix;

                        } else if (index > 0 && offset <= detailedSrc.length()) {
                            // Handles <!doctype html>
                            String moveToProlog = detailedSrc.substring(0, offset) + "\n";

                            // For "<!DOCTYPE html><p>", "<!DOCTYPE html>\n" is placed ahead of the
                            // start marker.
                            prefix = moveToProlog + prefix;
                        }

                        // Drops the doctype from the body so it appears only once, before the
                        // start marker.
                        detailedSrc = detailedSrc.substring(offset);
                    }
                } else if (path.endsWith("css")) {
                } else if (path.endsWith("js")) {
                }
            }

            // Characters such as & or < in the path appear as HTML entities inside the marker
            // text.
            String escapedPath = StringEscapeUtils.escapeHtml4(path);
            StringBuilder wrappedTemplate = new StringBuilder(detailedSrc.length() + 128);

            if (truthy(prefix)) {
                wrappedTemplate.append(prefix)
                               .append("start coded_template: id:")
                               .append(id)
                               .append(" path:")
                               .append(escapedPath)
                               .append(trailer);
            }

            // Worked example: id 5, path "t/a.html" and source "<!doctype html><p>x</p>" give
            // "<!doctype html>\n<!-- start coded_template: id:5 path:t/a.html -->\n<p>x</p><!--
            // end coded_template: id:5 path:t/a.html -->\n". The end marker follows the body with
            // no newline between them.
            wrappedTemplate.append(detailedSrc);

            if (truthy(suffix)) {
                wrappedTemplate.append(suffix)
                               .append("end coded_template: id:")
                               .append(id)
                               .append(" path:")
                               .append(escapedPath)
                               .append(trailer);
            }

            return wrappedTemplate.toString();
    }


    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    public String getExtensionId() {
        return extensionId;
    }

    public void setExtensionId(String extensionId) {
        this.extensionId = extensionId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Only a positive timestamp counts as deleted, so null and 0 both mean not deleted.
     */
    public boolean isDeleted() {
        return (deletedAt != null && deletedAt > 0L);
    }

    @Override
    public Long getDeletedAt() {
        return deletedAt;
    }

    @Override
    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     * No creation time is kept: the getter returns null and the setter discards its argument.
     */
    @Override
    public Long getCreated() {
        return null;
    }

    @Override
    public void setCreated(long created) {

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
     * The author timestamp is the updated field under another name, and setAuthorAt writes
     * updated.
     */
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
     * The author is updatedBy under another name, and setAuthor writes updatedBy.
     */
    @Override
    @JsonIgnore
    public String getAuthor() {
        return getUpdatedBy();
    }

    @Override
    public void setAuthor(String author) {
        setUpdatedBy(author);
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The "_label" JSON property reads and writes the same label field as getLabel and setLabel.
     */
    @JsonProperty("_label")
    public void setULabel(String label) {
        setLabel(label);
    }

    @JsonProperty("_label")
    public String getULabel() {
        return getLabel();
    }

    public Long getLegacyEmailLayoutId() {
        return legacyEmailLayoutId;
    }

    public void setLegacyEmailLayoutId(Long legacyEmailLayoutId) {
        this.legacyEmailLayoutId = legacyEmailLayoutId;
    }

    /**
     * @deprecated Please use access via template type accessor method. See {@link #getTemplateType()}.
     */
    @Deprecated
    public Long getCategoryId() {
        // The value is derived from the template type, not read from the categoryId field. The
        // setter below therefore only shows through when no template type string is set.
        // toUnsignedLong maps a negative id such as -1 to 4294967295.
        return Integer.toUnsignedLong(getCategory().getId());
    }

    /**
     * @deprecated  Please use access via template type accessor method See {@link #setTemplateType(TemplateType)}.
     */
    @Deprecated
    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * @deprecated Please use access via template type accessor method. See {@link #getTemplateType()}.
     */
    @Deprecated
    public Category getCategory() {
        // The category is derived from getTemplateType, so it follows setTemplateType, and
        // categoryId is used only when no template type string is set.
        return Category.fromId(getTemplateType().getCategoryId());
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }

    public Boolean getIsAvailableForNewContent() {
        return isAvailableForNewContent;
    }

    public void setIsAvailableForNewContent(Boolean isAvailableForNewContent) {
        this.isAvailableForNewContent = isAvailableForNewContent;
    }

    public Boolean getAlwaysInTemplateEditor() {
        return alwaysInTemplateEditor;
    }

    public void setAlwaysInTemplateEditor(Boolean alwaysInTemplateEditor) {
        this.alwaysInTemplateEditor = alwaysInTemplateEditor;
    }

    public Long getReleasedAt() {
        return releasedAt;
    }

    public void setReleasedAt(Long releasedAt) {
        this.releasedAt = releasedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * A non-empty templateType wins and is parsed as an integer id. A non-numeric value
     * passes null to fromId. Otherwise the type is derived from categoryId, which defaults to
     * 0. checkedCast throws IllegalArgumentException when the category id is outside the int
     * range.
     */
    public TemplateType getTemplateType() {
        if (truthy(templateType)) {
            return TemplateType.fromId(tryParse(templateType));
        } else {
            return TemplateType.baseTemplateForCategory(checkedCast(truthyOr(categoryId, 0L)));
        }
    }

    public void setTemplateType(TemplateType templateType) {
        // Stores the id as a decimal string; for example, a type with id 4 is stored as "4" and
        // parsed back by tryParse. A non-truthy argument stores null, so getTemplateType falls
        // back to categoryId.
        this.templateType = truthy(templateType) ? String.valueOf(templateType.getId()) : null;
    }

    public Long getLastEditedAt() {
        return lastEditedAt;
    }

    public void setLastEditedAt(Long lastEditedAt) {
        this.lastEditedAt = lastEditedAt;
    }

    public String getPerformableTemplateId() {
        return performableTemplateId;
    }

    public void setPerformableTemplateId(String performableTemplateId) {
        this.performableTemplateId = performableTemplateId;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public void setSchemaVersion(int schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public void setIncludeDefaultCustomCss(Boolean includeDefaultCustomCss) {
        putPojo("include_default_custom_css", includeDefaultCustomCss);
    }

    public Boolean getIncludeDefaultCustomCss() {
        return getValue("include_default_custom_css", null, Boolean.class);
    }

    public void setEnableDomainStylesheets(Boolean enableDomainStylesheets) {
        putPojo("enable_domain_stylesheets", enableDomainStylesheets);
    }

    public Boolean getEnableDomainStylesheets() {
        return getValue("enable_domain_stylesheets", null, Boolean.class);
    }

    public void setAttachedStylesheets(List<Map<String, Object>> attachedStylesheets) {
        putPojo("attached_stylesheets", attachedStylesheets);
    }

    public List<Map<String, Object>> getAttachedStylesheets() {
        // ArrayList::new is passed as the fallback supplier, with the MAP_LIST type reference for
        // reading the entry.
        return getValueOrSupplied("attached_stylesheets",
                ArrayList::new,
                TypeReferences.MAP_LIST);
    }

    public void setCreatedByCodeEditor(Boolean createdByCodeEditor) {
        putPojo("created_by_code_editor", createdByCodeEditor);
    }
    public Boolean getCreatedByCodeEditor() {
        return getValue("created_by_code_editor", null, Boolean.class);
    }


    public boolean isMissing() {
        return missingFlag;
    }

    public void setMissing(boolean isMissing) {
        this.missingFlag = isMissing;
    }

    public ExtensionResourceUserMeta getUserMeta() {
        return userMetaValue;
    }

    public void setUserMeta(ExtensionResourceUserMeta userMeta) {
        this.userMetaValue = userMeta;
    }

    public Long getNumberInstall() {
        return numberInstallValue;
    }

    public void setNumberInstall(Long numberInstall) {
        this.numberInstallValue = numberInstall;
    }

    public Long getLastUsed() {
        return lastUsedValue;
    }

    public void setLastUsed(Long lastUsed) {
        this.lastUsedValue = lastUsed;
    }

    public Boolean getIsOriginal() {
        return isOriginalValue;
    }

    public void setIsOriginal(Boolean isOriginal) {
        this.isOriginalValue = isOriginal;
    }

    @Deprecated
    public Boolean getBuffer() {
        return bufferValue;
    }

    @Deprecated
    public void setBuffer(Boolean buffer) {
        this.bufferValue = buffer;
    }

    @Deprecated
    public boolean isCodedFile() {
        // A null path is replaced by "", which has an empty extension and gives false.
        return codedFileExtensions.contains(Files.getFileExtension(truthyOr(getPath(),"")));
    }

    public boolean isCssOrJsTemplate() {
        // Gives the same answer as isCodedFile. For example, "x/app.min.js" has extension "js" and
        // gives true.
        String ext = Files.getFileExtension(truthyOr(getPath(),""));
        return ("css".equals(ext) || "js".equals(ext));
    }

    /**
     * Exposes the inherited body under the JSON name "body", with "{}" as its declared default.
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

    @Override
    public Optional<List<String>> getSearchTerms() {
        // Always empty: no search terms are offered for this type.
        return Optional.empty();
    }

    @Override
    public String getTableName() {
        return "extension_resources";
    }

    @Override
    public Class<Long> getIdClass() {
        return Long.class;
    }

    @Override
    public String getTableName2() {
        return "content_web.extensionresource";
    }

    @Override
    public Class<ExtensionResourceBuffer> getBufferClass() {
        // Links this model to ExtensionResourceBuffer as its buffered counterpart.
        return ExtensionResourceBuffer.class;
    }

    @Override
    @JsonIgnore
    public int getCosObjectTypeId() {
        return CosIndexObjectType.EXTENSION_RESOURCE.getId();
    }

    @Override
    public String toString() {
        // Only id, portalId and path are printed, which leaves source and body out of log output.
        return com.google.seventeen.common.base.Objects.toStringHelper(this)
          .add("id", id)
          .add("portalId", portalId)
          .add("path", path)
          .toString();
    }

    @Override
    @JsonIgnore
    public Long getAuthorId() {
        // Author identity beyond the name is fixed: id 0 and empty email, username and full name.
        // Only getAuthor reflects updatedBy.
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
        return "";
    }

    @Override
    @JsonIgnore
    public String getAuthorFullName() {
        return "";
    }

    // custom field getters/setters
    public Long getClonedFrom() {
        // Stored as the "cloned_from" body entry, with null passed as the default.
        return getValue("cloned_from", null, Long.class);
    }

    public void setClonedFrom(Long clonedFrom) {
        putPojo("cloned_from", clonedFrom);
    }

    @Override
    @JsonIgnore
    public boolean isPotentiallyStale() {
        // Kept out of JSON by @JsonIgnore, as are the template source accessors below.
        return potentiallyStaleFlag;
    }

    @Override
    @JsonIgnore
    public void setPotentiallyStale(boolean isPotentiallyStale) {
        this.potentiallyStaleFlag = isPotentiallyStale;
    }

    @JsonIgnore
    public TemplateSource getTemplateSource() {
        // Defaults to TemplateSource.STANDARD.
        return templateSourceValue;
    }

    @JsonIgnore
    public void setTemplateSource(TemplateSource templateSource) {
        this.templateSourceValue = templateSource;
    }

    public LayoutAndTemplateMetadata getMeta() {
        return metaValue;
    }

    public void setMeta(LayoutAndTemplateMetadata meta) {
        this.metaValue = meta;
    }
}
