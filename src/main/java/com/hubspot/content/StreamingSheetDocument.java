package com.hubspot.content;

import java.io.IOException;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * {@link RowWriter} for creating sheets in an XLSX document. Allows creation
 * of more rows in an Excel Sheets while limiting memory use by keeping rows
 * on disk.
 */
public class StreamingSheetDocument extends SheetDocument {
  public StreamingSheetDocument(SXSSFWorkbook workbook, String pageName) {
    super(workbook, pageName);
    // close auto-sizes the columns, which a streaming sheet can do only for tracked columns.
    ((SXSSFSheet) sheet).trackAllColumnsForAutoSizing();
  }

  /**
   * Moves buffered rows to the temporary file, freeing memory.
   */
  @Override
  public void flush() throws IOException {
    ((SXSSFSheet) sheet).flushRows();
  }

  @Override
  protected int maxRows() {
    return SpreadsheetVersion.EXCEL2007.getMaxRows();
  }

  @Override
  protected int maxColumns() {
    return SpreadsheetVersion.EXCEL2007.getMaxColumns();
  }

  @Override
  protected int maxTextLength() {
    return SpreadsheetVersion.EXCEL2007.getMaxTextLength();
  }
}
