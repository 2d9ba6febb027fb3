/*
 * Snippet whose text is wrapped in script tags, with a newline after each tag.
 */
package com.hubspot.content;

public class ScriptSnippet extends Snippet {

    public ScriptSnippet(String snippet) {
        super(snippet);
    }

    @Override
    public String render() {
        StringBuilder sb = new StringBuilder();
        sb.append("<script>\n");
        sb.append(getSnippet());
        sb.append("</script>\n");

        return sb.toString();
    }
}
