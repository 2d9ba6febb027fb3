/*
 * Handler contract that returns no value; results go back through the given Callback2.
 */
package com.hubspot.content;

public interface RequestHandler {
  void process(Descriptor.Clause clause,
               CancellableTask task,
               ProtoMessage request,
               ProtoMessage snapshotRequest,
               Callback2<ProtoMessage> callback);
}
