/*
 * Describes a publication with a visibility level, a comment text, an optional source object and
 * optional WebProfile content, on top of the inherited entity fields. Visibility is a small value
 * type compared by its code string and offers three shared constants.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Objects;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Unknown JSON properties are skipped when reading, and JAXB can use the class as a root XML
 * element.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class Publication extends BaseEntity {

  protected Publication.Visibility visibility;
  protected String comment;
  /**
   * source and content are left out of JSON output when null.
   */
  @JsonInclude(JsonInclude.Include.NON_DEFAULT)
  protected Object source;
  @JsonInclude(JsonInclude.Include.NON_DEFAULT)
  protected WebProfile content;

  public static class Visibility {
    public static final Visibility ANYONE = new Visibility("anyone");

    public static final Visibility CONNECTIONS_ONLY = new Visibility("connections-only");

    public static final Visibility DARK = new Visibility("dark");
    protected String code;

    public Visibility() {
    }

    public Visibility(String code) {
      this.setCode(code);
    }

    public String getCode() {
      return this.code;
    }

    public void setCode(String code) {
      this.code = code;
    }

    /**
     * Equality needs the exact same class and an equal code, null included, so new
     * Visibility("dark") equals DARK, while a subclass instance never equals it.
     */
    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      }
      if (getClass() != obj.getClass()) {
        return false;
      }
      final Visibility other = (Visibility) obj;
      return Objects.equal(this.getCode(), other.getCode());
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(this.getCode());
    }
  }

  public void setSource(Object source) {
    this.source = source;
  }

  public Object getSource() {
    return this.source;
  }

  public String getComment() {
    return this.comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public WebProfile getContent() {
    return this.content;
  }

  public void setContent(WebProfile content) {
    this.content = content;
  }

  public Visibility getVisibility() {
    return this.visibility;
  }

  public void setVisibility(Visibility visibility) {
    this.visibility = visibility;
  }

  /**
   * id comes from the base entity; source is not printed.
   */
  @Override
  public String toString() {
    return Objects.toStringHelper(this)
                  .add("id", this.id)
                  .add("comment", this.comment)
                  .add("visibility", this.visibility)
                  .add("content", this.content)
                  .toString();
  }
}
