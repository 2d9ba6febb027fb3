package com.hubspot.content;

public final class ProtectorProto {
  private ProtectorProto() {}

  public static void registerAllExtensions(
    ExtensionRegistryLite registry) {}

  public static void registerAllExtensions(
    ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  static {
    String[] descriptorData = {
      ""
    };
    MessageDescriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new MessageDescriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              MessageDescriptors.FileDescriptor root) {
            ProtectorProto.descriptor = root;
            return null;
          }
        };
    MessageDescriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new MessageDescriptors.FileDescriptor[] {
        }, assigner);
    internal_static_com_hubspot_content_Protector_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_com_hubspot_content_Protector_fieldAccessorTable = new
      MessageAccessors.FieldAccessorTable(
        ProtectorProto.internal_static_com_hubspot_content_Protector_descriptor,
        new String[] { "FileName", });
  }
  static final MessageDescriptors.Descriptor
    internal_static_com_hubspot_content_Protector_descriptor;
  static final
    MessageAccessors.FieldAccessorTable internal_static_com_hubspot_content_Protector_fieldAccessorTable;

  public static MessageDescriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static MessageDescriptors.FileDescriptor
      descriptor;
}
