/*
 * Describes one funnel step: inclusion and exclusion filters and conditions, segment filters, a
 * metric, an optional row limit and title, and a key built from the step and branch numbers.
 * Setters return this, so a spec can be built in one chained expression. JSON output lists the
 * properties alphabetically. Filter and condition fields start as empty objects, so their getters
 * return non-null values unless a setter was given null.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

@JsonPropertyOrder(alphabetic = true)
public class FunnelSpec {

    /**
     * Fixed at construction, e.g. step 2, branch 1 gives "2-1", and the one-argument constructor
     * uses branch 0, giving "2-0".
     */
    private final String key;
    private SegmentFilter inclusionFilters = new SegmentFilter();
    private List<QueryColumn> inclusionConditions = new ArrayList<>();
    private SegmentFilter exclusionFilters = new SegmentFilter();
    private FunnelMetric metric;
    private List<QueryColumn> exclusionConditions = new ArrayList<>();
    /**
     * Has a getter but no setter, so it stays the empty SegmentFilter created here.
     */
    private SegmentFilter segmentFilters = new SegmentFilter();
    private Integer limit;
    private String title;

    public FunnelSpec(int step) {
        this(step, 0);
    }

    public FunnelSpec(int step, int branch) {
        this.key = String.format("%d-%d", step, branch);
    }

    public SegmentFilter getSegmentFilters() {
        return this.segmentFilters;

    }

    public Integer getLimit() {
        return limit;
    }

    public FunnelSpec setLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    public List<QueryColumn> getInclusionConditions() {
        return inclusionConditions;
    }

    public FunnelSpec setInclusionConditions(List<QueryColumn> inclusionConditions) {
        this.inclusionConditions = inclusionConditions;
        return this;
    }

    public SegmentFilter getInclusionFilters() {
        return inclusionFilters;
    }

    public FunnelSpec setInclusionFilters(SegmentFilter inclusionFilters) {
        this.inclusionFilters = inclusionFilters;
        return this;
    }

    public SegmentFilter getExclusionFilters() {
        return exclusionFilters;
    }

    public FunnelSpec setExclusionFilters(SegmentFilter exclusionFilters) {
        this.exclusionFilters = exclusionFilters;
        return this;
    }

    public FunnelMetric getMetric() {
        return metric;
    }

    public FunnelSpec setMetric(FunnelMetric metric) {
        this.metric = metric;
        return this;
    }

    public List<QueryColumn> getExclusionConditions() {
        return exclusionConditions;
    }

    public FunnelSpec setExclusionConditions(List<QueryColumn> exclusionConditions) {
        this.exclusionConditions = exclusionConditions;
        return this;
    }

    public String getKey() {
        return key;
    }

    /**
     * True when no inclusion condition has type ALL, which includes an empty list; a null list
     * throws here.
     */
    public boolean noInclusionIsAll() {
        return getInclusionConditions().stream().noneMatch(condition -> condition.getType() == QueryColumn.ColumnType.ALL);
    }

    public String getTitle() {
        return title;
    }

    public FunnelSpec setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Null, empty and whitespace-only titles all count as having no title.
     */
    public boolean hasTitle() {
        return !StringUtils.isBlank(getTitle());
    }
}
