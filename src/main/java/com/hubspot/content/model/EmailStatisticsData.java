/*
 * Holds email statistics as string-keyed maps: counters, drop events, ratios, and nested
 * per-qualifier and per-device counts. Java serialization goes through JSON: writeObject writes
 * one JSON string with Json.mapper, and readObject parses it into a temporary instance and copies
 * its five maps onto this one. The constructors keep the caller's maps as given, while createEmpty
 * gives five fresh HashMaps.
 */
package com.hubspot.content.model;

import com.hubspot.content.Json;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EmailStatisticsData implements Serializable
{
    /**
     * Fixed so that streams written earlier still read back; changing it makes those streams
     * unreadable.
     */
    private static final long serialVersionUID = 4384166824735785028L;
    private Map<String, Long> counters;
    private Map<String, Long> dropEvents;
    private Map<String, Double> ratios;
    private Map<String, Map<String, Long>> qualifierStats;
    private Map<String, Map<String, Long>> deviceBreakdown;

    /**
     * Leaves every map null; createEmpty fills them in right after calling it.
     */
    protected EmailStatisticsData()
    {
    }

    public EmailStatisticsData(Map<String, Long> counters, Map<String, Double> ratios, Map<String, Long> dropEvents, Map<String, Map<String, Long>> qualifierStats)
    {
        // Defaults deviceBreakdown to Collections.emptyMap(), which is immutable, so putting into
        // getDeviceBreakdown() then throws UnsupportedOperationException.
        this(counters, ratios, dropEvents, qualifierStats, Collections.emptyMap());
    }

    public EmailStatisticsData(Map<String, Long> counters, Map<String, Double> ratios, Map<String, Long> dropEvents, Map<String, Map<String, Long>> qualifierStats, Map<String, Map<String, Long>> deviceBreakdown)
    {
        // Stores the references without copying, so later changes to the caller's maps show up
        // here.
        this.counters = counters;
        this.dropEvents = dropEvents;
        this.ratios = ratios;
        this.qualifierStats = qualifierStats;
        this.deviceBreakdown = deviceBreakdown;
    }

    public Map<String, Long> getCounters()
    {
        return this.counters;
    }

    public Map<String, Long> getDropEvents()
    {
        return this.dropEvents;
    }

    public Map<String, Double> getRatios()
    {
        return this.ratios;
    }

    public Map<String, Map<String, Long>> getQualifierStats()
    {
        return this.qualifierStats;
    }

    public Map<String, Map<String, Long>> getDeviceBreakdown()
    {
        return this.deviceBreakdown;
    }

    public void setCounters( Map<String, Long> counters )
    {
        this.counters = counters;
    }

    public void setDropEvents( Map<String, Long> dropEvents )
    {
        this.dropEvents = dropEvents;
    }

    public void setRatios( Map<String, Double> ratios )
    {
        this.ratios = ratios;
    }

    public void setQualifierStats( Map<String, Map<String, Long>> qualifierStats )
    {
        this.qualifierStats = qualifierStats;
    }

    public void setDeviceBreakdown( Map<String, Map<String, Long>> deviceBreakdown )
    {
        this.deviceBreakdown = deviceBreakdown;
    }

    private void writeObject( ObjectOutputStream out ) throws IOException
    {
        // The whole object becomes one JSON string, so only what the mapper reads through the
        // getters survives a round trip.
        out.writeObject( Json.mapper.writeValueAsString( this ) );
    }

    private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException
    {
        // Expects exactly the single string that writeObject wrote; any other object fails the
        // cast with ClassCastException.
        String s = ( String ) in.readObject();
        EmailStatisticsData data = Json.mapper.readValue( s, EmailStatisticsData.class );
        // Copies each map by hand because deserialization fills this existing instance; a new map
        // field must also be copied here or it comes back null.
        this.counters = data.getCounters();
        this.dropEvents = data.getDropEvents();
        this.ratios = data.getRatios();
        this.qualifierStats = data.getQualifierStats();
        this.deviceBreakdown = data.getDeviceBreakdown();
    }

    public static EmailStatisticsData createEmpty()
    {
        // Unlike the four-argument constructor, every map here, including deviceBreakdown, is a
        // mutable HashMap.
        EmailStatisticsData data = new EmailStatisticsData();
        data.counters = new HashMap();
        data.dropEvents = new HashMap();
        data.ratios = new HashMap();
        data.deviceBreakdown = new HashMap();
        data.qualifierStats = new HashMap();
        return data;
    }
}
