/*
 * Checks the display path built for a landing-page template stored at the top folder.
 */
package com.hubspot.content.data.templates;

import static org.junit.Assert.assertEquals;

import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.TemplateType;

import org.junit.Test;

public class TemplateRepositoryTest {

  @Test
  public void aTemplateAtTheTopFolderHasAnEmptyFolderInItsDisplayPath() {
    ExtensionResource template = new ExtensionResource();
    template.setTemplateType(TemplateType.landing_page);
    template.setPath("home.html");
    template.setLabel("Home");

    // "home.html" has no folder part, so the folder segment is empty and two slashes meet.
    assertEquals("custom/page//Home", TemplateRepository.getDisplayPath(template));
  }
}
