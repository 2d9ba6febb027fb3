/*
 * Protobuf message view that exposes a single boolean value.
 */
package com.hubspot.content;

import com.google.protobuf.MessageOrBuilder;

public interface BooleanValue extends MessageOrBuilder {

	boolean getValue();
	
}
