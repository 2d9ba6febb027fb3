/*
 * Defines what a report queries: inclusion and exclusion filters and conditions, segment filters,
 * a metric, time granularity, minimum count, position, a label, and two time windows, a main range
 * and a comparison range. The interface is read-only; its nested ReportDefinitionBuilder
 * implements it with setters and ties into BuilderSource and ImmutableBuilderBase. Each window
 * comes from a preset key resolved with DateRangePreset.fromKey. When fromKey returns null, the
 * builder falls back to default millis computed once, when the builder was created.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.Throwables;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@JsonPropertyOrder(alphabetic=true)
public interface ReportDefinition extends BuilderSource<ReportDefinition.ReportDefinitionBuilder>
{
  public SegmentFilter getInclusionFilters();
  public List<QueryColumn> getInclusionConditions();
  public SegmentFilter getExclusionFilters();
  public List<SegmentFilter> getSegmentFilters ();
  public FunnelMetric getMetric();
  public List<QueryColumn> getExclusionConditions();
  public QueryColumn.TimeGranularity getGranularity();
  public int getPosition();
  public int getMinimumCount();
  public long getStartMillis();
  public long getEndMillis();

  public long getCompareStartMillis ();
  public long getCompareEndMillis ();

  public String getCompareRange();
  public String getTimeRange();
  public String getLabel();

  /**
   * Mutable implementation whose setters return this for chaining. setSegmentFilters is the
   * exception: it returns the interface type, so further builder setters after it need a cast.
   */
  class ReportDefinitionBuilder extends ImmutableBuilderBase<ReportDefinition, ReportDefinitionBuilder> implements ReportDefinition
  {
    /**
     * The three filter fields start null, unlike the two condition lists, which start empty.
     */
    private SegmentFilter inclusionFilters;
    private List<QueryColumn> inclusionConditions = new ArrayList<>();
    private SegmentFilter exclusionFilters;
    private List<SegmentFilter> segmentFilters;
    private FunnelMetric metric;
    private List<QueryColumn> exclusionConditions = new ArrayList<>();
    private QueryColumn.TimeGranularity granularity;
    private int minimumCount;
    private int position;
    private String compareRange;
    private String timeRange;

    /**
     * Defaults are fixed when the builder is constructed and don't move afterwards. For example,
     * at 14:37:12 both start defaults are 14:00:00 three months earlier, and both end defaults are
     * 14:00:00 today.
     */
    private long defaultStartMillis = startOfHour().minusMonths(3).getMillis();
    private long defaultEndMillis = startOfHour().withMillisOfSecond(0).getMillis();
    private long defaultCompareStartMillis = startOfHour().minusMonths(3).getMillis();
    private long defaultCompareEndMillis = startOfHour().getMillis();
    private String label;

    @Override
    public String getLabel() {
      return label;
    }

    public ReportDefinitionBuilder setLabel(String label) {
      this.label = label;
      return this;
    }

    /**
     * Truncates the current time from TimeUtils.nowNewYork() to the hour by zeroing millis,
     * seconds and minutes, e.g. 09:45:30.250 becomes 09:00:00.000 the same day, in the zone that
     * DateTime carries.
     */
    private DateTime startOfHour() {
      return TimeUtils.nowNewYork().withMillisOfSecond(0).withSecondOfMinute(0).withMinuteOfHour(0);
    }

    @Override
    public int getPosition() {
      return position;
    }

    public ReportDefinitionBuilder setPosition(int position) {
      this.position = position;
      return this;
    }

    @Override
    public List<QueryColumn> getInclusionConditions() {
      return inclusionConditions;
    }

    public ReportDefinitionBuilder setInclusionConditions(List<QueryColumn> inclusionConditions) {
      this.inclusionConditions = inclusionConditions;
      return this;
    }

    @Override
    public SegmentFilter getInclusionFilters() {
      return inclusionFilters;
    }

    public ReportDefinitionBuilder setInclusionFilters(SegmentFilter inclusionFilters) {
      this.inclusionFilters = inclusionFilters;
      return this;
    }

    @Override
    public SegmentFilter getExclusionFilters() {
      return exclusionFilters;
    }

    public ReportDefinitionBuilder setExclusionFilters(SegmentFilter exclusionFilters) {
      this.exclusionFilters = exclusionFilters;
      return this;
    }

    @Override
    public FunnelMetric getMetric() {
      return metric;
    }

    public ReportDefinitionBuilder setMetric(FunnelMetric metric) {
      this.metric = metric;
      return this;
    }

    @Override
    public List<QueryColumn> getExclusionConditions() {
      return exclusionConditions;
    }

    public ReportDefinitionBuilder setExclusionConditions(List<QueryColumn> exclusionConditions) {
      this.exclusionConditions = exclusionConditions;
      return this;
    }

    /**
     * Serializes this builder with the shared JsonUtils mapper and rethrows any
     * JsonProcessingException unchecked through Throwables.propagate. The time getters are bean
     * getters, so the output also holds startMillis and the other windows as evaluated at that
     * moment.
     */
    public String toJson() {
      try {
        return JsonUtils.mapper.writeValueAsString(this);
      } catch (JsonProcessingException e) {
        throw Throwables.propagate(e);
      }
    }

    @Override
    public QueryColumn.TimeGranularity getGranularity() {
      return granularity;
    }

    public ReportDefinitionBuilder setGranularity(QueryColumn.TimeGranularity granularity) {
      this.granularity = granularity;
      return this;
    }

    @Override
    public List<SegmentFilter> getSegmentFilters() {
      return segmentFilters;
    }

    public ReportDefinition setSegmentFilters(List<SegmentFilter> segmentFilters) {
      this.segmentFilters = segmentFilters;
      return this;
    }

    @Override
    public String getCompareRange() {
      return compareRange;
    }

    public ReportDefinitionBuilder setCompareRange(String compareRange) {
      this.compareRange = compareRange;
      return this;
    }

    @Override
    public String getTimeRange() {
      return timeRange;
    }

    public ReportDefinitionBuilder setTimeRange(String timeRange) {
      this.timeRange = timeRange;
      return this;
    }

    @Override
    public int getMinimumCount() {
      return minimumCount;
    }

    public ReportDefinitionBuilder setMinimumCount(int minimumCount) {
      this.minimumCount = minimumCount;
      return this;
    }

    /**
     * The preset is looked up on every call, so a preset window is recomputed each time, while the
     * fallback stays the fixed three-month default.
     */
    @Override
    public long getStartMillis() {
      DateRangePreset dateRangePreset = DateRangePreset.fromKey(getTimeRange());
      if (dateRangePreset != null) {
        return dateRangePreset.getStart().getMillis();
      }
      return defaultStartMillis;
    }

    @Override
    public long getEndMillis() {
      DateRangePreset dateRangePreset = DateRangePreset.fromKey(getTimeRange());
      if (dateRangePreset != null) {
        return dateRangePreset.getEnd().getMillis();
      }
      return defaultEndMillis;
    }

    @Override
    public long getCompareStartMillis() {
      DateRangePreset dateRangePreset = DateRangePreset.fromKey(getCompareRange());
      if (dateRangePreset != null) {
        return dateRangePreset.getStart().getMillis();
      }
      return defaultCompareStartMillis;
    }

    @Override
    public long getCompareEndMillis() {
      DateRangePreset dateRangePreset = DateRangePreset.fromKey(getCompareRange());
      if (dateRangePreset != null) {
        return dateRangePreset.getEnd().getMillis();
      }
      return defaultCompareEndMillis;
    }
  }
}
