package com.hubspot.content;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * {@link Export} type for the creation of multiple excel sheets representing
 * a report. Allows for the creation of more than 65536 rows per sheet by streaming the data to disk.
 */
public class XlsxExport extends XlsExport {

  public XlsxExport(ExportSettings settings) {
    super(settings);

    // Use a streaming workbook
    workbook = new SXSSFWorkbook(-1);
  }

  @Override
  protected SheetDocument createSheet(String pageName) {
    return new StreamingSheetDocument((SXSSFWorkbook) workbook, pageName);
  }

  @Override
  public String getExtension() {
    return "xlsx";
  }

  /**
   * dispose removes the streaming workbook's temporary files before the output file is deleted.
   */
  @Override
  public void clean() {
    ((SXSSFWorkbook) workbook).dispose();
    super.clean();
  }
}
