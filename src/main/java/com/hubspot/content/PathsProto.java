/*
 * Holds a protocol buffer file descriptor built once when the class loads, plus the descriptor and
 * field accessor table of its first message type; registering extensions does nothing.
 */
package com.hubspot.content;

public final class PathsProto {
  private PathsProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerExtensionsFrom(
      ExtensionRegistry registry) {
    registerAllExtensions(registry);
  }

  static final ProtoDescriptors.MessageDescriptor
    pathsDescriptor;
  static final AbstractMessage3.FieldAccessorTable
    pathsFieldTable;

  public static ProtoDescriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  private static ProtoDescriptors.FileDescriptor descriptor;
  static {
    String[] descriptorData = {
      ""
    };

    ProtoDescriptors.FileDescriptor.FileDescriptorAssigner assigner =
        new ProtoDescriptors.FileDescriptor.FileDescriptorAssigner() {

          @Override
          public ExtensionRegistry assignDescriptors(ProtoDescriptors.FileDescriptor root) {
            // Captures the built root into the static field before the lines below read it through
            // getDescriptor; returning null supplies no extension registry.
            descriptor = root;
            return null;
          }
        };
      ProtoDescriptors.FileDescriptor.buildFrom(descriptorData, new ProtoDescriptors.FileDescriptor[] {
        }, assigner);
    // Takes the first message type; the accessor table maps it to the single field name "Paths".
    pathsDescriptor =
      (ProtoDescriptors.MessageDescriptor) getDescriptor().getMessageTypes().get(0);
        pathsFieldTable = new AbstractMessage3.FieldAccessorTable(
            pathsDescriptor,
            new String[] { "Paths" });
  }
}
