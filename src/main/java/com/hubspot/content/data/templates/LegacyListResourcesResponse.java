/*
 * Wraps the map of named template groups for a legacy listing response. The map is stored and
 * returned as given.
 */
package com.hubspot.content.data.templates;

import java.util.Map;

public class LegacyListResourcesResponse {
   private Map<String, LegacyListResourceDto> templateFiles;

   public LegacyListResourcesResponse(Map<String, LegacyListResourceDto> templateFiles) {
       this.templateFiles = templateFiles;
   }

   public Map<String, LegacyListResourceDto> getTemplateFiles() {
       return this.templateFiles;
   }
}
