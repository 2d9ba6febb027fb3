package com.hubspot.content;

/**
 * A point in time split into whole seconds and a nanosecond part.
 */
public interface TimeStamp extends TestClassInfo {

    long getSeconds();

    int getNanos();

}
