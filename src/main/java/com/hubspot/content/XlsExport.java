package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * {@link Export} type for the creation of multiple excel sheets representing
 * a report. Can only export a maximum of 65536 rows per sheet. The workbook is
 * not written until getExportFile is called, this ensures that there is a
 * single export file even if you create and use multiple SheetDocuments. If
 * you do not need a single file do not use this class.
 */
public class XlsExport extends Export {

  /**
   * Nothing reaches disk until getExportFile writes the whole workbook into one file. Sheets
   * should be closed first so their columns are auto-sized.
   */
  protected Workbook workbook =
      new HSSFWorkbook();

  private File file;
  private List<SheetDocument> sheets = Lists.newArrayList();

  public XlsExport(ExportSettings settings) {
    super(settings);
  }

  @Override
  public RowWriter createDocument(String pageName) {
    SheetDocument document = createSheet(pageName);
    sheets.add(document);

    return document;
  }

  /**
   * Hook that lets subclasses supply a different sheet type.
   */
  protected SheetDocument createSheet(String pageName) {
    return new SheetDocument(workbook, pageName);
  }

  @Override
  public File getExportFile() throws IOException {
    // getExtension is virtual, so subclasses get their own extension here.
    file = createFile(getExtension());

    // Wrap up the workbook into the file
    try (FileOutputStream fos = new FileOutputStream(file)) {
      workbook.write(fos);
    }

    return file;
  }

  @Override
  public Map<String, Integer> getTruncationStats() {
    Map<String, Integer> truncationStats = Maps.newHashMap();
    for (SheetDocument doc : sheets) {
      if (doc.getTruncatedRowsAt() != null) {
        truncationStats.put("rowsTruncatedAt", doc.getTruncatedRowsAt());
      }

      if (doc.getTruncatedColsAt() != null) {
        truncationStats.put("colsTruncatedAt", doc.getTruncatedColsAt());
      }

      if (doc.getTruncatedTextAt() != null) {
        truncationStats.put("textTruncatedAt", doc.getTruncatedTextAt());
      }
    }

    return truncationStats;
  }

  @Override
  public String getExtension() {
    return "xls";
  }

  @Override
  public String getContentType() {
    return "application/vnd.ms-excel";
  }

  @Override
  public void close() {
    for (SheetDocument sheet : sheets) {
      try {
        sheet.close();
      } catch (IOException e) {
        // Exceptions while closing are ignored.
      }
    }
  }

  @Override
  public void clean() {
    if (file != null) {
      file.delete();
    }
  }
}
