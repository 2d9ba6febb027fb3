package com.hubspot.content;

/**
 * Accessors only. No defaults are declared, so implementers supply both values.
 */
public interface AggregatedStatsView extends TestClassInfo {

    String getValue();

    ByteString2 getTimeInfo();

}
