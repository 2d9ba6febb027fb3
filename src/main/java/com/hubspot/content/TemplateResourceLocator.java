/*
 * Locates template sources and raw files relative to the configured template base directory.
 * getString builds its cascading locator on the first call and reuses it afterwards, while
 * getInputStream reads the configuration on every call and opens files directly from disk,
 * refusing paths that resolve outside the base.
 */
package com.hubspot.content;

import com.google.inject.Provider;
import com.hubspot.content.hubl.dev.config.LocalHubLConfiguration;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.loader.CascadingResourceLocator;
import com.hubspot.jinjava.loader.ClasspathResourceLocator;
import com.hubspot.jinjava.loader.FileLocator;
import com.hubspot.jinjava.loader.ResourceLocator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateResourceLocator implements TemplateLocator {

  private static final Logger LOG = LoggerFactory
          .getLogger(TemplateResourceLocator.class);

  private final Provider<LocalHubLConfiguration> configProvider;
  private ResourceLocator resourceLocator;

  @Inject
  public TemplateResourceLocator(Provider<LocalHubLConfiguration> configProvider) throws FileNotFoundException {
    this.configProvider = configProvider;
  }

  // lazily builds a locator over the template base dir, falling back to the classpath
  @Override
  public String getString(String fullName, Charset encoding, JinjavaInterpreter interpreter) throws IOException {
    // The base directory is read only at this first call; later configuration changes do not
    // affect getString.
    if (resourceLocator == null) {
      File baseDir = new File(configProvider.get().getTemplateBaseDir());
      ResourceLocator baseResourceLocator = new FileLocator(baseDir);
      ResourceLocator cpResourceLocator = new ClasspathResourceLocator();

      // The file locator is listed before the classpath one, so a file in the base directory takes
      // precedence over a classpath resource of the same name.
      resourceLocator = new CascadingResourceLocator(baseResourceLocator, cpResourceLocator);
      LOG.info("Serving HubL templates from baseDir: " + baseDir.getAbsolutePath());
    }

    return resourceLocator.getString(fullName, encoding, interpreter);
  }

  public InputStream getInputStream(String path) throws IOException {
    String templateBaseDir = configProvider.get().getTemplateBaseDir();
    File file = new File( templateBaseDir, path);
    java.nio.file.Path basePath = new File(templateBaseDir, "").toPath().toAbsolutePath().normalize();
    // Both paths are made absolute and normalized before comparison, so 'css/../../other.txt'
    // resolves above the base and throws FileNotFoundException instead of being opened.
    if (!file.toPath().toAbsolutePath().normalize().startsWith(basePath)) {
      throw new FileNotFoundException(path);
    }
    return new BufferedInputStream(new FileInputStream(file));
  }
}
