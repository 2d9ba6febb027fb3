/*
 * Holds the buffered state of an ExtensionResource, the class that
 * ExtensionResource.getBufferClass returns, as plain fields mirroring the resource's columns.
 * Three timestamps are kept as PyishDate values converted from whatever object the setters
 * receive. They are read back as 0 or in a date form. The body is kept as a map, given either
 * directly or as a string parsed through the inherited parseMap.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.utils.PyishDateUtil;
import com.hubspot.jinjava.objects.date.PyishDate;

import java.io.Serializable;
import java.util.Map;

public class ExtensionResourceBuffer extends AbstractModelBuffer<ExtensionResource> {

    private String path;
    private String source;
    private String extensionNameValue;
    private String extensionIdValue;
    private String thumbnailPathValue;
    private String releaseIdValue;
    private String type;
    private String label;
    private Long legacyEmailLayoutIdValue;
    private Long categoryIdValue;
    private Boolean isApprovedValue;
    private Boolean isAvailableForNewContentValue;
    private Boolean alwaysInTemplateEditorValue;
    private String updatedByValue;
    private String templateTypeValue;
    private String performableTemplateIdValue;
    private PyishDate deletedAtDate;
    private PyishDate releasedAtDate;
    private PyishDate lastEditedAtDate;
    private boolean missingFlag;
    /**
     * Null until setBody receives a string or a map.
     */
    private Map<String, Object> bodyMap;

    public Map<String, Object> getBody() {
        return bodyMap;
    }

    /**
     * Any other argument, including null, leaves the previous map in place. A map argument is
     * stored as the same object, not copied, so later changes to it show through getBody.
     */
    public void setBody(Object bodyObj) {
        if (bodyObj instanceof String) {
            this.bodyMap = parseMap((String) bodyObj);
        } else if (bodyObj instanceof Map) {
            this.bodyMap = (Map<String, Object>) bodyObj;
        }
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExtensionName() {
        return extensionNameValue;
    }

    public void setExtensionName(String extensionName) {
        this.extensionNameValue = extensionName;
    }

    public String getExtensionId() {
        return extensionIdValue;
    }

    public void setExtensionId(String extensionId) {
        this.extensionIdValue = extensionId;
    }

    public String getThumbnailPath() {
        return thumbnailPathValue;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPathValue = thumbnailPath;
    }

    public String getReleaseId() {
        return releaseIdValue;
    }

    public void setReleaseId(String releaseId) {
        this.releaseIdValue = releaseId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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
    public String getULabel() {
        return this.label;
    }

    @JsonProperty("_label")
    public void setULabel(String label) {
        this.label = label;
    }

    public Long getLegacyEmailLayoutId() {
        return legacyEmailLayoutIdValue;
    }

    public void setLegacyEmailLayoutId(Long legacyEmailLayoutId) {
        this.legacyEmailLayoutIdValue = legacyEmailLayoutId;
    }

    /**
     * A plain stored value. Unlike ExtensionResource.getCategoryId, nothing here is derived from
     * the template type.
     */
    public Long getCategoryId() {
        return categoryIdValue;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryIdValue = categoryId;
    }

    public Boolean getIsApproved() {
        return isApprovedValue;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApprovedValue = isApproved;
    }

    public Boolean getIsAvailableForNewContent() {
        return isAvailableForNewContentValue;
    }

    public void setIsAvailableForNewContent(Boolean isAvailableForNewContent) {
        this.isAvailableForNewContentValue = isAvailableForNewContent;
    }

    public Boolean getAlwaysInTemplateEditor() {
        return alwaysInTemplateEditorValue;
    }

    public void setAlwaysInTemplateEditor(Boolean alwaysInTemplateEditor) {
        this.alwaysInTemplateEditorValue = alwaysInTemplateEditor;
    }

    public String getUpdatedBy() {
        return updatedByValue;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedByValue = updatedBy;
    }

    /**
     * Kept as the raw string, without parsing into a TemplateType.
     */
    public String getTemplateType() {
        return templateTypeValue;
    }

    public void setTemplateType(String templateType) {
        this.templateTypeValue = templateType;
    }

    public String getPerformableTemplateId() {
        return performableTemplateIdValue;
    }

    public void setPerformableTemplateId(String performableTemplateId) {
        this.performableTemplateIdValue = performableTemplateId;
    }

    public boolean isMissing() {
        return missingFlag;
    }

    public void setMissing(boolean isMissing) {
        this.missingFlag = isMissing;
    }

    public Object getDeletedAt() {
        // Returns the stored PyishDate object itself when Truthiness finds it truthy, otherwise
        // Integer 0. The empty Serializable array fills truthyOr's varargs. The other two dates
        // return a string instead.
        return Truthiness.truthyOr(deletedAtDate, 0, new Serializable[0]);
    }

    public void setDeletedAt(Object date) {
        // The conversion of the incoming object is left entirely to PyishDateUtil.toPyishDate.
        this.deletedAtDate = PyishDateUtil.toPyishDate(date);
    }

    public Object getLastEditedAt() {
        // Null or an epoch time of 0 gives Integer 0, and any other date gives its toString form.
        // A buffer whose date was never set therefore returns 0.
        return (lastEditedAtDate == null || lastEditedAtDate.getTime() == 0L)
                ? 0
                : lastEditedAtDate.toString();
    }

    public void setLastEditedAt(Object date) {
        this.lastEditedAtDate = PyishDateUtil.toPyishDate(date);
    }

    public Object getReleasedAt() {
        // Follows the same rule as getLastEditedAt: 0 for null or epoch zero, otherwise the date's
        // string form.
        return (releasedAtDate == null || releasedAtDate.getTime() == 0L)
                ? 0
                : releasedAtDate.toString();
    }

    public void setReleasedAt(Object date) {
        this.releasedAtDate = PyishDateUtil.toPyishDate(date);
    }
}
