/*
 * Holds one layout's id and template path together with a growing list of associated content
 * items, which is filled either all at once through setContents or one item at a time through
 * addContent.
 */
package com.hubspot.content.data.layouts;

import com.google.seventeen.common.base.Objects;
import com.hubspot.content.model.layout.AssociatedContent;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AllAssociatedContentDto {

  private List<AssociatedContent> contents;
  private String templatePath;
  private Long layoutId;

  public AllAssociatedContentDto(Long layoutId, String templatePath) {
    this.layoutId = layoutId;
    this.templatePath = templatePath;
    // Starts with an empty mutable list so that addContent works right after construction;
    // setContents replaces this list with the caller's own, and later adds go into that list.
    this.contents = new ArrayList<>();
  }

  public void setContents(List<AssociatedContent> contents) {
    this.contents = contents;
  }

  public List<AssociatedContent> getContents() {
    return contents;
  }

  public String getTemplatePath() {
    return templatePath;
  }

  public Long getId() {
    return layoutId;
  }

  public void addContent(AssociatedContent content) {
    this.contents.add(content);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
      .add("layoutId", layoutId)
      .add("templatePath", templatePath)
      .toString();
  }

}
