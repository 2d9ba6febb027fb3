/*
 * Holds the service's settings: two directory paths and a string-to-string map, each with a getter
 * and setter the configuration loader can fill.
 */
package com.hubspot.content.hubl.dev.config;

import com.yammer.dropwizard.config.Configuration;

import java.nio.file.Paths;
import java.util.Map;

public class LocalHubLConfiguration extends Configuration {

  /**
   * Both directories default to the absolute path of the process's current working directory,
   * taken when the object is created.
   */
  private String contextBaseDir = Paths.get("").toAbsolutePath().toString();
  private String templateBaseDir = Paths.get("").toAbsolutePath().toString();

  /**
   * Has no default and stays null unless set.
   */
  private Map<String, String> extensionResourceMappings;

  public String getContextBaseDir() {
    return contextBaseDir;
  }

  public void setContextBaseDir(String contextBaseDir) {
    this.contextBaseDir = contextBaseDir;
  }

  public String getTemplateBaseDir() {
    return templateBaseDir;
  }

  public void setTemplateBaseDir(String templateBaseDir) {
    this.templateBaseDir = templateBaseDir;
  }

  public Map<String, String> getExtensionResourceMappings() {
    return extensionResourceMappings;
  }

  public void setExtensionResourceMappings(Map<String, String> extensionResourceMappings) {
    this.extensionResourceMappings = extensionResourceMappings;
  }
}
