/*
 * Defines a funnel for one portal: ordered steps of condition groups, edges between step labels
 * and a reporting window. Events are tested against steps with matchesAnyStep. buildDag turns the
 * edges into a graph, and stepsFromVertices maps its vertices back to steps by label. The window
 * comes from dateRange when it is set, otherwise from default start and end values fixed when the
 * object is built.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.codehaus.plexus.util.dag.CycleDetectedException;
import org.codehaus.plexus.util.dag.DAG;
import org.codehaus.plexus.util.dag.Vertex;
import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Funnel {
    private Long id;
    private int portalId;
    private List<ConditionGroups> steps = new ArrayList<>();
    private List<FunnelEdge> edges = new ArrayList<>();
    /**
     * Defaults to 20 steps; countType defaults to USERS.
     */
    private int stepLimit = 20;
    private FunnelMetric countType = FunnelMetric.USERS;
    private DateRangePreset dateRange;
    /**
     * Both defaults are computed once at construction from the current hour. A Funnel built at
     * 14:37 gets a start of 14:00 three months earlier and an end of 14:00 today.
     */
    private long defaultStart = currentHour().minusMonths(3).getMillis();   //in the absence of a date range object, default 3 months ago
    private long defaultEnd = currentHour().withMillisOfSecond(0).getMillis();   //in the absence of a date range object, default end today

    public Funnel() {
    }

    public Funnel(long id, List<ConditionGroups> steps) {
        this.id = id;
        this.steps = steps;
    }

    public long getStartMillis() {
        return getStartDateTime().getMillis();
    }

    public Funnel setDefaultStart(long defaultStart) {
        this.defaultStart = defaultStart;
        return this;
    }

    public long getEndMillis() {
        return getEndDateTime().getMillis();
    }

    public Funnel setDefaultEnd(long defaultEnd) {
        this.defaultEnd = defaultEnd;
        return this;
    }

    private DateTime currentHour() {
        return DateTime.now().withMillisOfSecond(0).withSecondOfMinute(0).withMinuteOfHour(0);
    }

    public List<ConditionGroups> getSteps() {
        return steps;
    }

    public Funnel setSteps(List<ConditionGroups> steps) {
        this.steps = steps;
        return this;
    }

    public Long getId() {
        return id;
    }

    public Funnel setId(long id) {
        this.id = id;
        return this;
    }

    /**
     * Builds funnel- plus the id, so id 42 gives funnel-42.
     */
    public String cacheKey() {
        return "funnel-" + this.getId();
    }

    public int getPortalId() {
        return portalId;
    }

    public Funnel setPortalId(int portalId) {
        this.portalId = portalId;
        return this;
    }

    /**
     * Events from another account never match. Otherwise it returns true at the first step the
     * event matches, and false when there are no steps.
     */
    public boolean matchesAnyStep(AnalyticsEvent event) {
        if (this.portalId == event.getAccountId()) {
            // The loop checks every step, starting with the first.
            for (int i = 0; i < this.getSteps().size(); i++) {
                if (event.matches(this.getSteps().get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * stepName(2) gives step-2.
     */
    public String stepName(int i) {
        return String.format("step-%d", i);
    }

    public int getStepLimit() {
        return stepLimit;
    }

    public Funnel setStepLimit(int stepLimit) {
        this.stepLimit = stepLimit;
        return this;
    }

    public FunnelMetric getCountType() {
        return countType;
    }

    public Funnel setCountType(FunnelMetric countType) {
        this.countType = countType;
        return this;
    }


    public List<FunnelEdge> getEdges() {
        return edges;
    }

    public Funnel setEdges(List<FunnelEdge> edges) {
        this.edges = edges;
        return this;
    }

    /**
     * Adds one edge per FunnelEdge between its from and to labels; the DAG throws
     * CycleDetectedException when an edge closes a cycle.
     */
    public DAG buildDag() throws CycleDetectedException {
        final DAG dag = new DAG();
        for (FunnelEdge edge : this.edges) {
            dag.addEdge(edge.getFrom(), edge.getTo());
        }
        return dag;
    }

    public Optional<ConditionGroups> findStep(String label) {
        return this.steps.stream().filter((s) -> s.getId().equals(label)).findFirst();
    }

    /**
     * Each vertex label must name a step, since get on an empty Optional throws
     * NoSuchElementException.
     */
    public List<ConditionGroups> stepsFromVertices(List<Vertex> vertices) {
        return vertices.stream().map((v) -> this.findStep(v.getLabel()).get()).collect(Collectors.toList());
    }

    public DateRangePreset getDateRange() {
        return dateRange;
    }

    public Funnel setDateRange(DateRangePreset dateRange) {
        this.dateRange = dateRange;
        return this;
    }

    /**
     * A set dateRange takes precedence over the stored defaults; getStartMillis and getEndMillis
     * read through these methods.
     */
    public DateTime getStartDateTime() {
        if (dateRange != null) {
            return dateRange.getStart();
        } else {
            return new DateTime(defaultStart);
        }
    }

    public DateTime getEndDateTime() {
        if (dateRange != null) {
            return dateRange.getEnd();
        } else {
            return new DateTime(defaultEnd);
        }
    }
}
