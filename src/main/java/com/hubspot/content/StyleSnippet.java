/*
 * Snippet whose text is wrapped in style tags, with a newline after each tag.
 */
package com.hubspot.content;

public class StyleSnippet extends Snippet {

    public StyleSnippet(String snippet) {
        super(snippet);
    }

    @Override
    public String render() {
        StringBuilder sb = new StringBuilder();
        sb.append("<style>\n");
        sb.append(getSnippet());
        sb.append("</style>\n");

        return sb.toString();
    }
}
