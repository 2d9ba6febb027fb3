/*
 * Holds a report's display settings: name, subtitle, description, position, enabled flag, report
 * and chart types, and integer-keyed labels. These are the presentation fields Report also
 * carries, here with plain void setters and no chaining, defaults or checks.
 */
package com.hubspot.content;

import java.util.Map;

public class ReportDescriptor {
    private String name;
    /**
     * Defaults to false like Report's flag, but labels starts null here instead of as an empty
     * map.
     */
    private boolean enabled;
    private String subtitle;
    private int position;
    private String description;
    private Report.ReportType reportType;
    private Report.ChartType chartType;
    private Map<Integer, String> labels;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Report.ChartType getChartType() {
        return chartType;
    }

    public void setChartType(Report.ChartType chartType) {
        this.chartType = chartType;
    }

    public Report.ReportType getReportType() {
        return reportType;
    }

    public void setReportType(Report.ReportType reportType) {
        this.reportType = reportType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<Integer, String> getLabels() {
        return labels;
    }

    public void setLabels(Map<Integer, String> labels) {
        this.labels = labels;
    }
}
