/*
 * Protobuf message interface that also exposes a single int value.
 */
package com.hubspot.content;

import com.google.protobuf.MessageOrBuilder;

public interface ValueHolder2 extends MessageOrBuilder {
    int getValue();
}
