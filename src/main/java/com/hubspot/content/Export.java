package com.hubspot.content;

import com.google.common.collect.Maps;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Abstraction to handle the creation, assembly and storage of files generated
 * for an export.
 * <p>
 * An export can contain one or more documents. This may be one excel sheet or
 * multiple csv files. Either way to make a report you create at least one
 * document, close it and then call getExportFile to build the final object.
 */
public abstract class Export implements Closeable {

  /**
   * Working files live under the process working directory.
   */
  private static final File EXPORT_DIR =
      new File(System.getProperty("user.dir"), "exports");

  private ExportSettings settings;

  public Export(ExportSettings settings) {
    this.settings = settings;
  }

  /**
   * Create a file in the exports directory.
   */
  protected File createFile(String extension) throws IOException {
    if (!EXPORT_DIR.exists() && !EXPORT_DIR.mkdirs()) {
      throw new RuntimeException(String.format("Could not create directory %s", EXPORT_DIR.getAbsolutePath()));
    }

    // Prepend the filename with the portal id and app name
    String filename = String.format(
            "export-%d-%s-%s.%s",
            settings.getPortalId(),
            settings.getApp().getAppName(),
            UUID.randomUUID().toString(),
            extension);

    return new File(EXPORT_DIR.getAbsolutePath(), filename);
  }

  /**
   * Create a {@link RowWriter} for a data that will be added to this report.
   *
   * @param pageName The name of the document. This may not be the name of the
   * csv, it may be a sheet name or some other arbitrary identifier.
   */
  public abstract RowWriter createDocument(String pageName) throws IOException;

  /**
   * Close all open files and assemble them into a single export.
   *
   * @return A file reference to the final export.
   */
  public abstract File getExportFile() throws IOException;

  public abstract String getExtension();

  public abstract String getContentType();

  /**
   * Subclasses that truncate data override this; the default reports nothing.
   */
  public Map<String, Integer> getTruncationStats() {
    return Maps.newHashMap();
  }

  /**
   * Remove all embedded files from disk. Should be called when you are done
   * sending this file.
   */
  public abstract void clean();
}
