/*
 * Binds a page id, a form id or both within a portal, and decides whether a contact submission
 * falls under the binding. matches compares the submission's ids with those the binding holds,
 * treating an absent id as a wildcard, and only passes when the binding is enabled. The builder
 * turns null or empty ids into absent, which is what makes the wildcard cases reachable.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.hubspot.content.ContactProtos.ContactEntry;

@JsonInclude(JsonInclude.Include.NON_NULL) @JsonIgnoreProperties(ignoreUnknown = true) public interface PageFormBinding extends BuilderSource<PageFormBinding.PageFormBindingBuilder> {

  public Optional<String> getFormId();

  public Optional<String> getPageId();

  public long getCreatedAt();

  public long getUpdatedAt();

  public int getPortalId();

  public boolean isEnabled();

  default boolean matches(ContactEntry submission) {
    // An absent page id never counts as a page match.
    boolean pageMatch = getPageId().isPresent() && getPageId().get().equals(submission.getPageId());
    boolean formMatch = getFormId().isPresent() && getFormId().get().equals(submission.getFormId());
    // Accepted cases are both ids present and equal, only the page id present and equal, or only
    // the form id present and equal. Example: a binding with page "p1" and no form matches a
    // submission with page "p1" and form "f9" if enabled. A binding with neither id never matches.
    return ((pageMatch && formMatch) // should be exact match
        || (pageMatch && !getFormId().isPresent()) // pagebinding using wildcard binding
        || (formMatch && !getPageId().isPresent())) // formbinding using wildcard binding
        && isEnabled();
  }

  public class PageFormBindingBuilder extends EqualityBuilderBase<PageFormBinding, PageFormBindingBuilder> implements PageFormBinding {

    private Optional<String> formId = Optional.absent();
    private Optional<String> pageId = Optional.absent();
    private long createdAt;
    private long updatedAt;
    private int portalId;
    private boolean active;

    @Override
    public Optional<String> getFormId() {
      return formId;
    }

    public PageFormBindingBuilder setFormId(String value) {
      // Both null and "" become absent, which makes the form id a wildcard in matches.
      formId = Optional.fromNullable(Strings.emptyToNull(value));
      return this;
    }

    @Override
    public Optional<String> getPageId() {
      return pageId;
    }

    public PageFormBindingBuilder setPageId(String value) {
      pageId = Optional.fromNullable(Strings.emptyToNull(value));
      return this;
    }

    @Override
    public long getCreatedAt() {
      return createdAt;
    }

    public PageFormBindingBuilder setCreatedAt(long createdAt) {
      this.createdAt = createdAt;
      return this;
    }

    @Override
    public long getUpdatedAt() {
      return updatedAt;
    }

    public PageFormBindingBuilder setUpdatedAt(long updatedAt) {
      this.updatedAt = updatedAt;
      return this;
    }

    @Override
    public int getPortalId() {
      return portalId;
    }

    public PageFormBindingBuilder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    /**
     * Reads the same field as isEnabled.
     */
    public boolean isActive() {
      return active;
    }

    public PageFormBindingBuilder setActive(boolean active) {
      this.active = active;
      return this;
    }

    @Override
    public boolean isEnabled() {
      return active;
    }
  }
}
