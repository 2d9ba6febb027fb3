/*
 * Metadata bundle for a layout or template: its list of associated content and a buffered-changes
 * flag. Getters carry explicit camelCase @JsonProperty names while setters are @JsonIgnore, so
 * Jackson writes both properties when serializing but does not fill them from JSON. Code sets them
 * through the setters.
 */
package com.hubspot.content.model.layout;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.Tracked;

import java.io.Serializable;
import java.util.List;

public class LayoutAndTemplateMetadata implements Serializable {
  private static final long serialVersionUID = 6101714940993220766L;

  @Tracked
  private List<AssociatedContent> associatedContent;

  @Tracked
  private boolean hasBufferedChanges;

  @JsonProperty(value = "associatedContent")
  public List<AssociatedContent> getAssociatedContent() {
    return associatedContent;
  }

  @JsonIgnore
  public void setAssociatedContent(List<AssociatedContent> associatedContent) {
    this.associatedContent = associatedContent;
  }

  @JsonProperty(value = "hasBufferedChanges")
  public boolean isHasBufferedChanges() {
    return hasBufferedChanges;
  }

  @JsonIgnore
  public void setHasBufferedChanges(boolean hasBufferedChanges) {
    this.hasBufferedChanges = hasBufferedChanges;
  }
}
