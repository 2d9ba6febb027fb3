/*
 * Read-only view of an ExtensionResource for the legacy template listing. Each getter reads from
 * the wrapped resource on every call, and a few of them reshape the field they read.
 */
package com.hubspot.content.data.templates;

import com.hubspot.content.model.ExtensionResource;

public class LegacyListResourceTemplateDto {

    private ExtensionResource template;
    /**
     * When true, getSource returns null so the listing can leave out template bodies.
     */
    private boolean excludeSource;

    public LegacyListResourceTemplateDto(ExtensionResource template, boolean excludeSource) {
        this.template = template;
        this.excludeSource = excludeSource;
    }

    public String getName() {
        // Takes the text after the last slash, so "a/b/c.html" gives "c.html". A path with no
        // slash gives the whole path, because lastIndexOf returns -1 and the substring starts at
        // 0.
        return this.template.getPath().substring(this.template.getPath().lastIndexOf('/') + 1);
    }

    public String getSource() {
        return this.excludeSource ? null : this.template.getSource();
    }

    public String getTemplateType() {
        // Exposed as the numeric type id rendered as a string.
        return String.valueOf(this.template.getTemplateType().getId());
    }

    public Integer getCategoryId() {
        return this.template.getCategory().getId();
    }

    public Integer getPortalId() {
        return this.template.getPortalId();
    }

    public Boolean getIsBuiltin() {
        // Derived from a fixed path prefix rather than read from a stored flag.
        return this.template.getPath().startsWith("hubspot");
    }
    public Boolean getIsOriginal() {
        return this.template.getIsOriginal();
    }

    public Boolean getIsReadOnly() {
        return this.template.getIsReadOnly();
    }

    public Boolean getIsFromLayout() {
        return this.template.getIsFromLayout();
    }

    public Long getId() {
        return this.template.getId();
    }

    public String getThumbnailPath() {
        return this.template.getThumbnailPath();
    }

    public Boolean getBuffer() {
        return this.template.getBuffer();
    }

    public Boolean getIsAvailableForNewContent() {
        return this.template.getIsAvailableForNewContent();
    }

    public String getStyleId() {
        return this.template.getLinkedStyleId();
    }
}
