/*
 * Read access to a protobuf message holding whole seconds plus a nanosecond part.
 */
package com.hubspot.content;

import com.google.protobuf.MessageOrBuilder;

public interface TimeStamp extends MessageOrBuilder {

    long getSeconds();

    int getNanos();

}
