/*
 * Turns each row of objects into strings and appends it as one line of a CSV file through opencsv.
 * A shared formatter renders Date, Calendar and LocalDate as yyyy-MM-dd and LocalDateTime as
 * yyyy-MM-dd HH:mm, null as an empty cell and anything else by toString, padding values a
 * spreadsheet could read as a formula. The writer opens on construction. close flushes and closes
 * it, and clean deletes the file.
 */
package com.hubspot.content;

import au.com.bytecode.opencsv.CSVWriter;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link RowWriter} that writes rows to a csv document.
 */
public class CsvDocument implements RowWriter {
  private static final DateTimeFormatter DATE_FORMAT =
          DateTimeFormat.forPattern("yyyy-MM-dd");
  private static final DateTimeFormatter DATE_TIME_FORMAT =
          DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
  private static final Logger LOG = LoggerFactory.getLogger(CsvDocument.class);

  /**
   * Static and stateless, so one instance serves every document; Date and Calendar lose their time
   * of day here.
   */
  private static Function<Object, String> VALUE_FORMATTER = new Function<Object, String>() {
    @Override
    public String apply(@Nullable Object obj) {
      if (obj == null) {
        return "";
      }

      try {
        if (obj instanceof Date) {
          return DATE_FORMAT.print(((Date) obj).getTime());
        } else if (obj instanceof Calendar) {
          return DATE_FORMAT.print(((Calendar) obj).getTime().getTime());
        } else if (obj instanceof LocalDate) {
          return DATE_FORMAT.print((LocalDate) obj);
        } else if (obj instanceof LocalDateTime) {
          return DATE_TIME_FORMAT.print((LocalDateTime) obj);
        } else {
          String result = obj.toString();
          // A leading space keeps spreadsheet apps from evaluating the cell as a formula. Numbers
          // keep their sign.
          if (result.startsWith("=") || !(obj instanceof Number) && (result.startsWith("+")
              || result.startsWith("-") || result.startsWith("@"))) {
            // The Integer -5 stays "-5", but the string "-5" becomes " -5"; anything starting with
            // "=" is padded whatever its type.
            result = " " + result;
          }
          return result;
        }
      } catch (Exception e) {
        // A formatting failure is logged and falls back to the plain toString, so one bad value
        // never stops the row.
        LOG.error("Couldn't deal with {} date in CsvDocument, will return the toString", obj, e);
        return obj.toString();
      }
    }
  };

  private CSVWriter csvWriter;
  private File file;

  public CsvDocument(File file) throws IOException {
    this.csvWriter = new CSVWriter(new FileWriter(file));
    this.file = file;
  }

  public File getFile() {
    return file;
  }

  @Override
  public boolean write(Object... row) {
    return writeAll(Lists.newArrayList(row));
  }

  @Override
  public boolean writeAll(List<Object> row) {
    // transform yields a lazy view; toArray runs the formatter once per value, in row order.
    Collection<String> formattedRow = Collections2.transform(row, VALUE_FORMATTER);
    csvWriter.writeNext(Iterables.toArray(formattedRow, String.class));

    // Always true: a CSV row is never refused, unlike a sheet row past its limit.
    return true;
  }

  @Override
  public void flush() throws IOException {
    csvWriter.flush();
  }

  @Override
  public void close() throws IOException {
    // Flushing first pushes any buffered rows to the file before the stream is closed.
    flush();
    csvWriter.close();
  }

  public void clean() {
    file.delete();
  }
}
