package com.hubspot.content;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * A stylesheet loaded from a URL, linked in the page head.
 */
public class HeadAsset extends Snippet {

    public HeadAsset(String url) {
        super(url);
    }

    @Override
    public String render() {
        return "<link rel=\"stylesheet\" href=\"" + StringEscapeUtils.escapeHtml4(getSnippet()) + "\">";
    }
}
