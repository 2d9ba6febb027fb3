/*
 * Member-free marker interface; implementers must also be protobuf MessageOrBuilder types.
 */
package com.hubspot.content;

import com.google.protobuf.MessageOrBuilder;

public interface ContentMarker extends MessageOrBuilder {
}
