/*
 * Defines stylesheet entries as immutable maps of template_path and alias_path, plus
 * local_file_path when one is given. Three entries form the unmodifiable default list, two more
 * stand alone, and getAllStyles joins all five.
 */
package com.hubspot.content.model;

import com.google.seventeen.common.collect.Lists;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DefaultCSS {
  public static final List<Map<String, String>> defaultStyles = Collections.unmodifiableList(
    Lists.newArrayList(
      // Responsive Layout Style
      createStyle(
        "hubspot_default/shared/responsive/layout.css",
        "hubspot/styles/responsive/required_base.css",
        null
      ),

      // Responsive Tweaks to the Default Modules Style
      createStyle(
        "hubspot_default/shared/responsive/modules.css",
        "hubspot/styles/responsive/modules.css",
        null
      ),

      // Patches to Defaults
      createStyle(
        "hubspot_default/shared/responsive/patches.css",
        "hubspot/styles/patches/recommended.css",
        null
      )
    )
  );

  /**
   * The custom entry's alias points at the module-styles path, not at its own template path.
   */
  public static final Map<String, String> customStyle = createStyle(
    "custom/shared/css/custom-style.css",
    "custom/shared/css/hubspot-module-styles.css",
    "styles_to_be_cloned/custom-style.jinja.css"
  );

  public static final Map<String, String> hubspotModuleStyles = createStyle(
    "custom/shared/css/hubspot-module-styles.css",
    "custom/shared/css/hubspot-module-styles.css",
    "styles_to_be_cloned/hubspot-module-styles.jinja.css"
  );

  private static Map<String, String> createStyle(
    String templatePath,
    String aliasPath,
    String localFilePath
  ) {
    Map<String, String> style = new HashMap<>();

    style.put("template_path", templatePath);
    style.put("alias_path", aliasPath);

    // A null, empty or whitespace path is left out, so the three defaults have no local_file_path
    // key.
    if (StringUtils.isNotBlank(localFilePath)) {
      style.put("local_file_path", localFilePath);
    }

    return Collections.unmodifiableMap(style);
  }

  public static List<Map<String, String>> getAllStyles() {
    // Returns a new mutable list of five: the three defaults in order, then the custom entry, then
    // the module-styles entry. The maps inside stay unmodifiable.
    List<Map<String, String>> all = Lists.newArrayList(defaultStyles);

    all.add(customStyle);
    all.add(hubspotModuleStyles);

    return all;
  }
}
