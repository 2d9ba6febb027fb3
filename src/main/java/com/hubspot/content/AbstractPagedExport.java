package com.hubspot.content;

import java.io.IOException;

/**
 * Base class for exports that write paginated data to a single document.
 */
public abstract class AbstractPagedExport<PAGE, ITEM, SETTINGS extends ExportSettings> extends PagedExportTask<PAGE, ITEM, SETTINGS> {

  /**
   * One caller-supplied writer receives every page; flush simply forwards to it.
   */
  protected RowWriter writer;

  protected AbstractPagedExport(SETTINGS settings, Integer count, RowWriter writer) {
    super(settings, count);
    this.writer = writer;
  }

  @Override
  public void flush() throws IOException {
    writer.flush();
  }
}
