/*
 * A static initializer builds a file descriptor from embedded descriptor data. From it the class
 * takes the first message type and a field accessor table for that type's Seconds and Nanos
 * fields. The descriptor is captured through an assigner callback, not from the return value of
 * buildFrom. Static initializers run in textual order, so fileDescriptor is assigned before
 * durationDescriptor reads it.
 */
package com.hubspot.content;

/**
 * Holds the file descriptor and field accessor table of a message with Seconds and Nanos fields.
 */
public final class DurationProtoHolder {

    private DurationProtoHolder() {}
    /**
     * Does nothing; the full-registry overload casts its argument and delegates here.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    public static MessageDescriptors.FileDescriptor
    getDescriptor() {
        return fileDescriptor;
    }
    private static MessageDescriptors.FileDescriptor
            fileDescriptor;
    static {
        String[] descriptorData = {
                ""
        };
        MessageDescriptors.FileDescriptor.FileDescriptorAssigner assigner =
                new MessageDescriptors.FileDescriptor.FileDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assign
                    (MessageDescriptors.FileDescriptor root) {
                        // This callback is the only place fileDescriptor is assigned.
                        fileDescriptor = root;
                        return null;
                    }
                };
        MessageDescriptors.FileDescriptor
                .buildFrom(descriptorData, new MessageDescriptors.FileDescriptor[] {
                }, assigner);
    }
    /**
     * Index 0 is taken without a size check, so the descriptor must define at least one message
     * type.
     */
    static final MessageDescriptors.MessageDescriptor durationDescriptor =
            getDescriptor().getMessageTypes().get(0);
    static final
    AbstractMessage3.FieldAccessorTable
            durationFieldAccessorTable = new
            AbstractMessage3.FieldAccessorTable(
            durationDescriptor,
            new String[] { "Seconds", "Nanos", });
}
