/*
 * Writes rows into one sheet of a POI workbook. Numbers, booleans, ratios and dates become typed,
 * styled cells, and everything else becomes text. Cell styles are made once in the constructor and
 * shared. Each write checks the row, column and text limits from the overridable max methods,
 * dropping any excess and recording the limit for the owning export to read through the getters.
 * close sizes every used column once.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * {@link RowWriter} that writes to an excel sheet. Used by other Excel based
 * {@link Export}'s such as {@link XlsExport} and {@link XlsxExport}.
 */
public class SheetDocument implements RowWriter {
  protected Sheet sheet;

  /**
   * Index of the next row to create; it advances only when a row is accepted.
   */
  private int rowIndex;
  /**
   * Widest column index written in any row, so close knows how many columns to size.
   */
  private int maxColumnIndex;

  private DataFormat dataFormat;
  private CellStyle integerStyle;
  private CellStyle percentStyle;
  private CellStyle dateStyle;
  private CellStyle dateTimeStyle;

  // Total rows truncated at. Null if no truncation, maxRows() if truncation happened
  private Integer truncatedRowsAt;
  /**
   * Same rule for columns and text: null until a limit is hit, then that limit.
   */
  private Integer truncatedColsAt;
  private Integer truncatedTextAt;

  /**
   * Guards close so autosizing runs once even if close is called again.
   */
  private boolean closed;

  public SheetDocument(Workbook workbook, String pageName) {
    // The raw page name may hold characters or a length that sheet names reject, so POI makes it
    // safe first.
    String safePageName = WorkbookUtil.createSafeSheetName(pageName);
    sheet = workbook.createSheet(safePageName);

    // pre-create the cell styles instead of on the fly
    dataFormat = workbook.createDataFormat();

    integerStyle = workbook.createCellStyle();
    integerStyle.setDataFormat(dataFormat.getFormat("#,##0"));

    percentStyle = workbook.createCellStyle();
    percentStyle.setDataFormat(dataFormat.getFormat("0.00%"));

    dateStyle = workbook.createCellStyle();
    dateTimeStyle = workbook.createCellStyle();

    CreationHelper createHelper = workbook.getCreationHelper();
    dateStyle.setDataFormat(createHelper.createDataFormat().getFormat("yyyy-MM-dd"));
    dateTimeStyle.setDataFormat(createHelper.createDataFormat().getFormat("yyyy-MM-dd HH:mm"));
  }

  @Override
  public boolean write(Object... row) {
    return writeAll(Lists.newArrayList(row));
  }

  @Override
  public boolean writeAll(List<Object> list) {
    // Under EXCEL97 limits rows 0 to 65535 fit. The next write returns false and writes nothing,
    // and so does every write after it.
    if (rowIndex >= maxRows()) {
      truncatedRowsAt = maxRows();
      return false;
    }

    Row row = sheet.createRow(rowIndex);

    int columnIndex = 0;
    for (Object value : list) {
      // Limit columns to max size
      if (columnIndex >= maxColumns()) {
        truncatedColsAt = maxColumns();
        break;
      }

      Cell cell = row.createCell(columnIndex);

      if (value == null) {
        // Null still takes a cell, so later values keep their column.
        cell.setCellValue("");
      } else if (value instanceof Boolean) {
        cell.setCellValue((Boolean) value);
      } else if (value instanceof Integer) {
        // Integer and Long get the #,##0 style; Double is left without a style.
        cell.setCellStyle(integerStyle);
        cell.setCellValue((Integer) value);
      } else if (value instanceof Long) {
        cell.setCellStyle(integerStyle);
        cell.setCellValue((Long) value);
      } else if (value instanceof Double) {
        cell.setCellValue((Double) value);
      } else if (value instanceof Ratio) {
        cell.setCellStyle(percentStyle);
        // Stored as the fraction so the cell stays numeric: 1/4 is 0.25, shown as 25.00%.
        cell.setCellValue(((Ratio) value).toDouble());
      } else if (value instanceof Calendar) {
        cell.setCellStyle(dateStyle);
        // false selects the 1900 date system.
        cell.setCellValue(calendarToExcel((Calendar) value));
      } else if (value instanceof Date) {
        cell.setCellStyle(dateStyle);
        cell.setCellValue(dateToExcel((Date) value));
      } else if (value instanceof LocalDate) {
        cell.setCellStyle(dateStyle);
        cell.setCellValue(localDateToExcel((LocalDate) value));
      } else if (value instanceof LocalDateTime) {
        cell.setCellStyle(dateTimeStyle);
        cell.setCellValue(localDateTimeToExcel((LocalDateTime) value));
      } else {
        String cellValue = value.toString();

        // Limit strings to maximum length
        if (cellValue.length() > maxTextLength()) {
          // Text longer than the limit is cut to its first maxTextLength characters, 32767 under
          // EXCEL97.
          truncatedTextAt = maxTextLength();
          cellValue = cellValue.substring(0, maxTextLength());
        }

        cell.setCellValue(cellValue);
      }

      if (maxColumnIndex < columnIndex) {
        maxColumnIndex = columnIndex;
      }

      columnIndex++;
    }

    rowIndex++;
    return true;
  }

  private double calendarToExcel(Calendar calendar) {
    return DateUtil.getExcelDate(calendar, false);
  }

  private double dateToExcel(Date date) {
    return DateUtil.getExcelDate(date);
  }

  private double localDateToExcel(LocalDate localDate) {
    // Joda's toDate gives midnight of that day in the JVM's default zone.
    return dateToExcel(localDate.toDate());
  }

  private double localDateTimeToExcel(LocalDateTime localDateTime) {
    return dateToExcel(localDateTime.toDate());
  }

  /**
   * Nothing to flush, since rows stay in the workbook until the export writes it out; the
   * streaming subclass overrides this.
   */
  @Override
  public void flush() throws IOException {

  }

  @Override
  public void close() throws IOException {
    if (!closed) {
      // Inclusive bound: with nothing written maxColumnIndex is 0, so column 0 is still sized.
      for (int i = 0; i <= maxColumnIndex; i++) {
        sheet.autoSizeColumn(i);
      }

      flush();

      closed = true;
    }
  }

  /**
   * Limits of the older binary format; the streaming subclass raises them to the EXCEL2007 ones.
   */
  protected int maxRows() {
    return SpreadsheetVersion.EXCEL97.getMaxRows();
  }

  protected int maxColumns() {
    return SpreadsheetVersion.EXCEL97.getMaxColumns();
  }

  protected int maxTextLength() {
    return SpreadsheetVersion.EXCEL97.getMaxTextLength();
  }

  /**
   * Each getter returns null if that kind of truncation never happened.
   */
  protected Integer getTruncatedRowsAt() {
    return truncatedRowsAt;
  }

  protected Integer getTruncatedColsAt() {
    return truncatedColsAt;
  }

  protected Integer getTruncatedTextAt() {
    return truncatedTextAt;
  }
}
