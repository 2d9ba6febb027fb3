/*
 * Holds a saved report: id and audit fields, display text, report and chart types, the funnel it
 * reads data from, its ReportDefinition, a slug, an enabled flag and integer-keyed labels. Every
 * setter returns this, so a report is built by chaining calls. A new report starts disabled, with
 * an empty label map.
 */
package com.hubspot.content;

import java.util.HashMap;
import java.util.Map;

public class Report {

    /**
     * Boxed, so id may be null, while position defaults to 0.
     */
    private Integer id;
    private int position;
    private long createdAt;
    private String createdBy;
    private String subtitle;
    private String name;
    private String description;
    private ReportType reportType;
    private ChartType chartType;
    private Funnel dataSource;
    private ReportDefinition definition;
    private String slug;
    /**
     * Starts false, so a report stays disabled until setEnabled(true) is called.
     */
    private boolean enabled = false;
    /**
     * A mutable HashMap so putLabel can add entries; setLabels replaces the map itself, and
     * putLabel then writes into whichever map was passed.
     */
    private Map<Integer, String> labels = new HashMap<>();

    /**
     * The four report kinds a Report can be.
     */
    public enum ReportType {
        RETENTION,
        TREND,
        FUNNEL,
        CUSTOMTREND
    }

    /**
     * How the report is drawn.
     */
    public enum ChartType {
        LINE,
        BAR,
        RATIO,
        VALUE,
        TABLE
    }

    public String getSlug() {
        return slug;
    }

    public Report setSlug(String slug) {
        this.slug = slug;
        return this;
    }

    public Integer getId() {
        return id;
    }

    public Report setId(Integer id) {
        this.id = id;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public Report setPosition(int position) {
        this.position = position;
        return this;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public Report setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Report setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Report setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public String getName() {
        return name;
    }

    public Report setName(String name) {
        this.name = name;
        return this;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public Report setReportType(ReportType reportType) {
        this.reportType = reportType;
        return this;
    }

    public ChartType getChartType() {
        return chartType;
    }

    public Report setChartType(ChartType chartType) {
        this.chartType = chartType;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Report setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ReportDefinition getDefinition() {
        return definition;
    }

    public Report setDefinition(ReportDefinition definition) {
        this.definition = definition;
        return this;
    }

    public Funnel getDataSource() {
        return dataSource;
    }

    public Report setDataSource(Funnel dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Report setDescription(String description) {
        this.description = description;
        return this;
    }

    public Map<Integer, String> getLabels() {
        return labels;
    }

    /**
     * Adds a label or overwrites one; a duplicate key replaces the earlier label. Throws if
     * setLabels was given null or an unmodifiable map.
     */
    public Report putLabel(Integer key, String label) {
        this.labels.put(key, label);
        return this;
    }

    public Report setLabels(Map<Integer, String> labels) {
        this.labels = labels;
        return this;
    }
}
