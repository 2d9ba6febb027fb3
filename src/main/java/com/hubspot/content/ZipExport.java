package com.hubspot.content;

import com.github.slugify.Slugify;
import com.google.common.collect.Maps;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * {@link Export} type for the creation of one or more CSV's that will
 * potentially be packaged into a zip file. Selects the output format
 * based on the number of documents in the export.
 */
public class ZipExport extends Export implements Closeable {

  /**
   * One CSV per page name. Reusing a page name replaces the earlier document, and that earlier
   * file is no longer tracked by clean.
   */
  private final Map<String, CsvDocument> documentsByPage = Maps.newHashMap();
  private final Slugify slugifier;
  private final boolean alwaysZip;

  private File zipFile;

  public ZipExport(ExportSettings settings, Slugify slugifier, boolean alwaysZip) {
    super(settings);
    this.slugifier = slugifier;
    this.alwaysZip = alwaysZip;
  }

  @Override
  public RowWriter createDocument(String pageName) throws IOException {
    File file = createFile("csv");
    CsvDocument document = new CsvDocument(file);
    documentsByPage.put(pageName, document);

    return document;
  }

  /**
   * With one page and alwaysZip false, the CSV itself is returned and no zip is made. Documents
   * must be closed first so their content is on disk.
   */
  @Override
  public File getExportFile() throws IOException {
    checkNotEmpty();

    if (!isZipped()) {
      // Only one page, return the csv directly
      return documentsByPage.values().iterator().next().getFile();
    }

    zipFile = createFile("zip");
    // Create the ZIP file
    try (FileOutputStream fos = new FileOutputStream(zipFile);
         ZipOutputStream zos = new ZipOutputStream(fos)) {

      // Add all the csv's to the zip file
      byte[] buffer = new byte[1024];
      // HashMap iteration gives no fixed entry order. Page names must slugify to distinct names,
      // because ZipOutputStream rejects duplicate entries.
      for (String pageName : documentsByPage.keySet()) {
        CsvDocument document = documentsByPage.get(pageName);
        try (FileInputStream fis = new FileInputStream(document.getFile())) {
          zos.putNextEntry(new ZipEntry(slugifier.slugify(pageName) + ".csv"));

          int read;
          while ((read = fis.read(buffer)) > 0) {
            zos.write(buffer, 0, read);
          }
        }
        zos.closeEntry();
      }
    }

    return zipFile;
  }

  /**
   * getExportFile, getExtension and getContentType all throw when no page was created.
   */
  protected void checkNotEmpty() {
    if (documentsByPage.isEmpty()) {
      throw new RuntimeException("No pages to export!");
    }
  }

  private boolean isZipped() {
    return documentsByPage.size() > 1 || alwaysZip;
  }

  @Override
  public String getExtension() {
    checkNotEmpty();

    if (!isZipped()) {
      return "csv";
    }

    return "zip";
  }

  @Override
  public String getContentType() {
    checkNotEmpty();

    if (!isZipped()) {
      return "text/csv";
    }

    return "application/zip";
  }

  @Override
  public void close() {
    for (CsvDocument document : documentsByPage.values()) {
      try {
        document.close();
      } catch (IOException e) {
        // Exceptions while closing are ignored.
      }
    }
  }

  @Override
  public void clean() {
    for (CsvDocument doc : documentsByPage.values()) {
      doc.clean();
    }

    // zipFile is null when the single-CSV path was taken.
    if (zipFile != null) {
      zipFile.delete();
    }
  }
}
