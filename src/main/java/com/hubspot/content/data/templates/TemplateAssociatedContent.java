/*
 * Presents a Content item in the nested shape used for template-associated content. The object and
 * user views are built on demand as inner classes that read the enclosing content.
 */
package com.hubspot.content.data.templates;

import com.hubspot.content.model.Content;

import org.apache.commons.lang3.BooleanUtils;

public class TemplateAssociatedContent {
    private final Content content;

    public TemplateAssociatedContent(Content content) {
        this.content = content;
    }

    public ContentObject getObject() {
        return new ContentObject();
    }

    /**
     * The revision id and the version id both report the content id.
     */
    public Long getRevisionId() {
        return this.content.getId();
    }

    public Long getVersionId() {
        return this.content.getId();
    }

    public ContentUser getUser() {
        return new ContentUser();
    }

    public String getName() {
        return this.content.getName();
    }

    class ContentUser {
        public String getFullName() {
            return content.getAuthorUsername();
        }
    }

    class ContentObject {
        public String getName() {
            return content.getName();
        }

        public Long getId() {
            return content.getId();
        }

        public boolean getIsDraft() {
            // A null draft flag counts as not a draft.
            return BooleanUtils.isTrue(content.getIsDraft());
        }
    }
}
