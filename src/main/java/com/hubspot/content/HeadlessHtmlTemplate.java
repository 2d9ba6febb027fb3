package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * A value class that represents all the attributes for the headless HTML template.
 */
@ImmutableStyle
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@Value.Immutable
public interface HeadlessHtmlTemplate {

  /**
   * Each getter maps to a snake_case JSON key, e.g. getCtaGuid to cta_guid. Only fontUrl is
   * optional.
   */
  int getPortalId();
  String getCtaGuid();
  String getCtaStyle();
  String getCssClass();
  String getCtaHtml();
  Optional<String> getFontUrl();

}
