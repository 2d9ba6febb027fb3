/*
 * Checks how TemplateResourceLocator finds files. The locator gets its settings from a supplier of
 * a LocalHubLConfiguration whose base folder is set up fresh for each test. getString looks in the
 * base folder before the class path, and getInputStream reads only under the base folder.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hubspot.content.hubl.dev.config.LocalHubLConfiguration;
import com.hubspot.jinjava.loader.ResourceNotFoundException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TemplateResourceLocatorTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private File base;
  private TemplateResourceLocator locator;

  @Before
  public void setUp() throws IOException {
    base = folder.newFolder("templates");
    new File(base, "web").mkdir();
    Files.write(new File(base, "web/index.html").toPath(), "from base".getBytes(StandardCharsets.UTF_8));
    // The file sits one level above the base folder, where "../outside.txt" from the base would
    // reach it.
    Files.write(folder.newFile("outside.txt").toPath(), "secret".getBytes(StandardCharsets.UTF_8));
    LocalHubLConfiguration config = new LocalHubLConfiguration();
    config.setTemplateBaseDir(base.getAbsolutePath());
    // The supplier returns the same configuration each time, with its base folder already set.
    locator = new TemplateResourceLocator(() -> config);
  }

  @Test
  public void theBaseDirComesBeforeTheClasspath() throws IOException {
    // web/index.html exists in the base folder, so its contents are returned.
    assertEquals("from base", locator.getString("web/index.html", StandardCharsets.UTF_8, null));
    // No such file is in the base folder, so it is read from the class path; its id="errors"
    // attribute identifies it.
    assertTrue(locator.getString("web/jinjava-error.html", StandardCharsets.UTF_8, null).contains("id=\"errors\""));
  }

  @Test(expected = ResourceNotFoundException.class)
  public void aMissingTemplateIsNotFound() throws IOException {
    // A name found in neither place throws ResourceNotFoundException.
    locator.getString("no-such.html", StandardCharsets.UTF_8, null);
  }

  @Test
  public void rawFilesAreReadUnderTheBaseDir() throws IOException {
    try (InputStream in = locator.getInputStream("web/index.html")) {
      assertEquals("from base", IOUtils.toString(in, StandardCharsets.UTF_8));
    }
  }

  @Test(expected = FileNotFoundException.class)
  public void aRawFileOutsideTheBaseDirIsRefused() throws IOException {
    // The file exists, but a path that leaves the base folder is refused with
    // FileNotFoundException.
    locator.getInputStream("../outside.txt").close();
  }
}
