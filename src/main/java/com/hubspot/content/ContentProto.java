/*
 * Builds, once at class load, a file descriptor and from it the first message type's descriptor
 * and field accessor table. The lite extension overload registers nothing, and the full one only
 * delegates to it.
 */
package com.hubspot.content;

public final class ContentProto {
  static final MessageDescriptors.MessageDescriptor MESSAGE_DESCRIPTOR;
  static final GeneratedMessages.FieldAccessorTable MESSAGE_ACCESSOR;
  private static MessageDescriptors.FileDescriptor descriptor;

  private ContentProto() {}

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  public static MessageDescriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  static {
    String[] descriptorData = {
        ""
    };

    MessageDescriptors.FileDescriptor.FileDescriptorAssigner assigner =
        new MessageDescriptors.FileDescriptor.FileDescriptorAssigner() {
      @Override
      public ExtensionRegistry assign(MessageDescriptors.FileDescriptor root) {
        descriptor = root;
        return null;
      }
    };
    MessageDescriptors.FileDescriptor.buildFrom(descriptorData, new MessageDescriptors.FileDescriptor[0], assigner);
    // Relies on the assigner having run inside buildFrom, because descriptor is set only there;
    // before that getDescriptor() returns null.
    MESSAGE_DESCRIPTOR = (MessageDescriptors.MessageDescriptor) getDescriptor().getMessageTypes().get(0);
    MESSAGE_ACCESSOR = new GeneratedMessages.FieldAccessorTable(MESSAGE_DESCRIPTOR, new String[0]);
  }
}
