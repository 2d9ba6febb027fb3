/*
 * Integration model holding a site id, which is valid only when it is made of lowercase letters
 * and digits.
 */
package com.hubspot.content.model.jsintegrations;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hubspot.content.java.utils.Truthiness;

import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Has no declared constructor, so Jackson builds it with the implicit no-argument one and then
 * calls setSiteId.
 */
@JsonDeserialize(using = JsonDeserializer.None.class)
public class Shareaholic extends JavaScriptIntegrationModel {
  private String siteId;

  /**
   * For example, "abc123" passes, while "ABC123" and "abc-123" fail, and so does an empty string,
   * because + needs at least one character.
   */
  private static final Pattern siteIdPattern = Pattern.compile("^[a-z0-9]+$");

  @Override
  public boolean validate() {
    return Truthiness.truthy(siteId) && siteIdPattern.matcher(siteId).matches();
  }

  public void setSiteId(String siteId) {
    this.siteId = siteId;
  }

  public String getSiteId() {
    return siteId;
  }

  @Override
  public String toString() {
    return "Shareaholic{" +
        "siteId='" + siteId + '\'' +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Uses instanceof, so an instance of a subclass with the same site id can compare equal.
    if (!(o instanceof Shareaholic)) return false;
    Shareaholic that = (Shareaholic) o;
    return Objects.equals(siteId, that.siteId);
  }

  @Override
  public int hashCode() {

    return Objects.hashCode(siteId);
  }
}
