/*
 * Protobuf message-or-builder view exposing a string value and raw time-info bytes.
 */
package com.hubspot.content;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface AggregatedStatsView extends MessageOrBuilder {

    String getValue();

    ByteString getTimeInfo();

}
