/*
 * Writes one cell one character over the Excel 2007 text limit, closes the export and expects the
 * truncation stats to report that limit.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import org.apache.poi.ss.SpreadsheetVersion;
import org.junit.Test;

/** Sheets made through the xlsx export: closed with it and counted in its truncation stats. */
public class XlsxExportTest {

  @Test
  public void closeSizesTheSheetsAndTheirTruncationIsReported() throws Exception {
    XlsxExport export = new XlsxExport(new ExportSettings());
    try {
      RowWriter sheet = export.createDocument("Report");
      sheet.write("name", Strings.repeat("x", SpreadsheetVersion.EXCEL2007.getMaxTextLength() + 1));
      export.close();

      assertEquals(ImmutableMap.of("textTruncatedAt", SpreadsheetVersion.EXCEL2007.getMaxTextLength()), export.getTruncationStats());
    } finally {
      // clean sits in finally, so it runs whether or not the assertion passes.
      export.clean();
    }
  }
}
