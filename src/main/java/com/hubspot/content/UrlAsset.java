/*
 * Renders the stored URL as an external script tag, HTML-escaping it so a double quote in the URL
 * becomes an entity rather than ending the src attribute.
 */
package com.hubspot.content;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * A script loaded from a URL.
 */
public class UrlAsset extends Snippet {

    public UrlAsset(String url) {
        super(url);
    }

    @Override
    public String render() {
        return "<script src=\"" + StringEscapeUtils.escapeHtml4(getSnippet()) + "\"></script>";
    }
}
