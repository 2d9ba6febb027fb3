/*
 * Immutable pointer to a template by project, version and path. Jackson builds it from those JSON
 * properties, and it is compared by all three values so it can serve as a map key.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TemplateReference {
  private final String project;
  private final String version;
  private final String path;

  @JsonCreator
  public TemplateReference(@JsonProperty("project") String project,
                           @JsonProperty("version") String version,
                           @JsonProperty("path") String path) {
    this.project = project;
    this.version = version;
    this.path = path;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Using getClass rather than instanceof means a subclass instance never equals a plain
    // TemplateReference.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    TemplateReference that = (TemplateReference) o;

    if (!this.path.equals(that.path)) {
      return false;
    }
    if (!this.project.equals(that.project)) {
      return false;
    }
    if (!this.version.equals(that.version)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same three fields as equals, in order, with the usual 31 multiplier, so equal
    // references hash alike.
    int result = this.project.hashCode();
    result = 31 * result + this.version.hashCode();
    result = 31 * result + this.path.hashCode();
    return result;
  }

  public String getProject() {
    return this.project;
  }

  public String getVersion() {
    return this.version;
  }

  public String getPath() {
    return this.path;
  }
}
