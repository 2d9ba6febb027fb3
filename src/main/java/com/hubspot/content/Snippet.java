/*
 * Plain text asset rendered as is, compared by class and text, so a LinkedHashSet of assets drops
 * duplicates.
 */
package com.hubspot.content;

public class Snippet implements Renderable {

    private String snippet;

    public Snippet(String snippet) {
        this.snippet = snippet;
    }

    public String getSnippet() {
        return snippet;
    }

    @Override
    public String render() {
        return snippet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Requires an exact class match, so a ScriptSnippet never equals a StyleSnippet or a
        // Snippet with the same text.
        if ((o == null) || (getClass() != o.getClass())) return false;

        Snippet snippet1 = (Snippet) o;

        return snippet != null ? snippet.equals(snippet1.getSnippet()) : snippet1.getSnippet() == null;

    }

    @Override
    public int hashCode() {
        return snippet != null ? snippet.hashCode() : 0;
    }
}
