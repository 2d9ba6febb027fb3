/*
 * Holds the protobuf file descriptor, together with the descriptor and field accessor table for
 * the Protector message, all built once in the static initializer. No extensions are registered.
 */
package com.hubspot.content;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class ProtectorProto {
  private ProtectorProto() {}

  public static void registerAllExtensions(
    ExtensionRegistryLite registry) {}

  public static void registerAllExtensions(
    ExtensionRegistry registry) {
    // The cast selects the Lite overload, which does nothing.
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  static {
    String[] descriptorData = {
      ""
    };
    // The assigner receives the built root descriptor and stores it in the field that
    // getDescriptor returns.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            ProtectorProto.descriptor = root;
            return null;
          }
        };
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // This must come after the build call, because getDescriptor returns null until the assigner
    // has run. The accessor table then binds the single field name "FileName".
    internal_static_com_hubspot_content_Protector_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_com_hubspot_content_Protector_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        ProtectorProto.internal_static_com_hubspot_content_Protector_descriptor,
        new String[] { "FileName", });
  }
  static final Descriptors.Descriptor
    internal_static_com_hubspot_content_Protector_descriptor;
  static final
    GeneratedMessageV3.FieldAccessorTable internal_static_com_hubspot_content_Protector_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * An initializer here would run after the static block and overwrite the value the assigner
   * stored.
   */
  private static Descriptors.FileDescriptor
      descriptor;
}
