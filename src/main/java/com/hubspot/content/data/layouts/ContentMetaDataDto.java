/*
 * Exposes a Content item as revision metadata: the item's name and state at the top level, plus
 * nested object and user views, all read from the wrapped Content on each call.
 */
package com.hubspot.content.data.layouts;

import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;

public class ContentMetaDataDto {

  private Content content;

  public ContentMetaDataDto(Content content) {
    this.content = content;
  }

  public Object getObject() {
    return new ContentMetaObject(content);
  }

  /**
   * The revision id and the version id both report the content's own id; no separate revision
   * number is kept here.
   */
  public Long getRevisionId() {
    return content.getId();
  }

  public Long getVersionId() {
    return content.getId();
  }

  /**
   * A new wrapper is built on every call, and it reads from the same Content.
   */
  public ContentMetaUser getUser() {
    return new ContentMetaUser(content);
  }

  public String getName() {
    return content.getName();
  }

  public String getState() {
    return content.getState();
  }

  static class ContentMetaObject {

    private Content content;

    ContentMetaObject(Content content) {
      this.content = content;
    }

    public String getName() {
      return content.getName();
    }

    public Long getId() {
      return content.getId();
    }

    public boolean getIsDraft() {
      return content.getIsDraft();
    }
  }

  static class ContentMetaUser {

    private Content content;

    ContentMetaUser(Content content) {
      this.content = content;
    }

    public String getFullName() {
      // Falls back to an empty string when the author username is not truthy.
      return Truthiness.truthyOr(content.getAuthorUsername(), "");
    }
  }
}
