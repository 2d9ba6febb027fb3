package com.hubspot.content;

/**
 * Adds an int value to the members declared by TestClassInfo.
 */
public interface ValueHolder2 extends TestClassInfo {
    int getValue();
}
