/*
 * Read-only view over a Layout that exposes selected metadata, with each getter delegating to the
 * wrapped layout.
 */
package com.hubspot.content.data.layouts;

import com.hubspot.content.model.layout.Layout;

@Deprecated
public class LayoutMetadataDto {
    private final Layout layout;

    public LayoutMetadataDto(Layout layout) {
        this.layout = layout;
    }

    public String getLabel() {
        return layout.getLabel();
    }

    public boolean getBuiltin() {
        return layout.getBuiltin();
    }

    public boolean getIsReadOnly() {
        return layout.getIsReadOnly();
    }

    public Integer getCategoryId() {
        return layout.getCategoryId();
    }

    public String getFolder() {
        return layout.getFolder();
    }

    /**
     * A builtin layout reports its builtin id instead of its numeric id, hence the Object return
     * type.
     */
    public Object getId() {
        if (layout.getBuiltin()) {
            return layout.getBuiltinId();
        }

        return layout.getId();
    }

    public String getPath() {
        return layout.getPath();
    }

    public Integer getPortalId() {
        return layout.getPortalId();
    }

    /**
     * Returns the template type's numeric id rather than the enum.
     */
    public Integer getTemplateType() {
        return layout.getTemplateType().getId();
    }
}
