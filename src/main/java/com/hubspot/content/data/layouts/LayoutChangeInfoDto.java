/*
 * Turns a Layout into a copy that also carries change information about the content using it. The
 * constructor copies the layout's properties one by one onto this instance. It bundles the
 * buffered-change flag, content count, sample of contents and generated path into a ChangeInfo. In
 * JSON, "id" reports the builtin id for builtin layouts and the numeric id otherwise.
 */
package com.hubspot.content.data.layouts;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.layout.AssociatedContent;
import com.hubspot.content.model.layout.Layout;

import java.util.List;

@Deprecated
public class LayoutChangeInfoDto extends Layout {

  private static final long serialVersionUID = -8703861172091587100L;

  private ChangeInfo changeInfo;

  public LayoutChangeInfoDto(
    Layout layout,
    boolean hasBufferedChanges,
    int numContents,
    List<AssociatedContent> someContents,
    String generatedPath
  ) {
    // Copy base class properties
    this.setAttachedStylesheets(layout.getAttachedStylesheets());
    // Only the properties set in this constructor are copied; any other Layout property keeps its
    // default on this instance.
    this.setBodyClass(layout.getBodyClass());
    this.setBodyCss(layout.getBodyCss());
    this.setBodyCssId(layout.getBodyCssId());
    this.setBuiltin(layout.getBuiltin());
    this.setBuiltinId(layout.getBuiltinId());
    this.setCategoryId(layout.getCategoryId());
    // Non-truthy timestamps and ids are replaced with 0 through truthyOr.
    this.setCreated(Truthiness.truthyOr(layout.getCreated(), 0L));
    this.setCustomHead(layout.getCustomHead());
    this.setDeletedAt(Truthiness.truthyOr(layout.getDeletedAt(), 0L));
    this.setEnableDomainStylesheets(layout.getEnableDomainStylesheets());
    this.setFolder(layout.getFolder());
    this.setId(Truthiness.truthyOr(layout.getId(), 0L));
    this.setIncludeDefaultCustomCss(layout.getIncludeDefaultCustomCss());
    this.setLabel(layout.getLabel());
    this.setLayoutData(layout.getLayoutData());
    this.setPath(layout.getPath());
    // The portal id falls back to -1 rather than 0.
    this.setPortalId(Truthiness.truthyOr(layout.getPortalId(), -1));
    this.setReadOnly(layout.getIsReadOnly());
    this.setTemplateType(layout.getTemplateType());
    this.setUpdated(Truthiness.truthyOr(layout.getUpdated(), 0L));
    this.setUpdatedBy(layout.getUpdatedBy());
    this.setGenerator(layout.getGenerator());
    this.setPurchased(layout.getPurchased());

    // someContents is stored as given, and numContents is passed separately, so the count need not
    // equal the list's size.
    this.changeInfo =
      new ChangeInfo(hasBufferedChanges, numContents, someContents, generatedPath);
  }

  /* Serialized as "id": builtin layouts expose their builtin id, others their numeric id. */
  @JsonProperty("id")
  public Object getLayoutId() {
    // The id type differs by case: builtin layouts give their string builtin id, and others give
    // their numeric id.
    if (getBuiltin()) {
      return getBuiltinId();
    } else {
      return getId();
    }
  }

  public ChangeInfo getChangeInfo() {
    return changeInfo;
  }

  /**
   * An immutable holder for the change facts passed to the outer constructor; its package-private
   * constructor means only code in this package can create one.
   */
  public static class ChangeInfo {

    private final boolean hasBufferedChanges;
    private final int numContents;
    private final List<AssociatedContent> someContents;
    private final String generatedPath;

    ChangeInfo(
      boolean hasBufferedChanges,
      int numContents,
      List<AssociatedContent> contents,
      String generatedPath
    ) {
      this.hasBufferedChanges = hasBufferedChanges;
      this.numContents = numContents;
      this.someContents = contents;
      this.generatedPath = generatedPath;
    }

    public boolean getHasBufferedChanges() {
      return this.hasBufferedChanges;
    }

    public int getNumContents() {
      return this.numContents;
    }

    public List<AssociatedContent> getSomeContents() {
      return this.someContents;
    }

    public String getGeneratedPath() {
      return this.generatedPath;
    }
  }
}
