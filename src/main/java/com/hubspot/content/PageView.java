/*
 * Read-only view of a page: its id, label, field list and allowed domains, plus a flag for whether
 * the page redirects.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;

public class PageView {
    private final int id;
    private final String label;
    private final List<Field2> fields;
    private final Set<String> allowedDomains;
    private final boolean redirect;

    /**
     * Needs a present page id, or get() throws NoSuchElementException; allowed domains are left
     * empty.
     */
    public PageView(PageConfig page, RedirectSettings redirectSettings, List<Field2> fields) {
        this.id = page.getId().get();
        this.label = page.getLabel();
        this.fields = ImmutableList.copyOf(fields);
        // The page counts as a redirect whenever a redirect URL is present, whatever the redirect
        // id or path hold.
        this.redirect = redirectSettings.getRedirectUrl().isPresent();
        this.allowedDomains = ImmutableSet.of();
    }

    public PageView(PageConfig page, RedirectSettings redirectSettings, List<Field2> fields, Set<String> allowedDomains) {
        this.id = page.getId().get();
        this.label = page.getLabel();
        this.fields = ImmutableList.copyOf(fields);
        this.redirect = redirectSettings.getRedirectUrl().isPresent();
        // Copied into an ImmutableSet, so later edits to the caller's set don't show here.
        this.allowedDomains = ImmutableSet.copyOf(allowedDomains);
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public List<Field2> getFields() {
        return fields;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public Set<String> getAllowedDomains() {
        return allowedDomains;
    }
}
