/*
 * Export settings with an optional time range and a period label. The earliest and latest getters
 * put the two bounds in order even when they were set reversed.
 */
package com.hubspot.content;

public class DateRangeSettings extends ExportSettings {

  private Long rangeStart;
  private Long rangeEnd;
  private String period;

  /**
   * When both bounds are set and the end precedes the start, the end is returned: start 200 and
   * end 100 give 100. Otherwise the raw start is returned, which may be null.
   */
  public Long getEarliest() {
    if (rangeEnd != null && rangeStart != null  &&
      rangeEnd < rangeStart) {
      return rangeEnd;
    }
    return rangeStart;
  }
  public void setRangeStart(Long rangeStart) { this.rangeStart = rangeStart; }

  public Long getLatest() {
    if (rangeEnd != null && rangeStart != null  &&
        rangeEnd < rangeStart) {
      return rangeStart;
    }
    return rangeEnd;
  }
  public void setRangeEnd(Long rangeEnd) { this.rangeEnd = rangeEnd; }

  public String getPeriod() {
    return period;
  }

  public void setPeriod(String period) {
    this.period = period;
  }

}
