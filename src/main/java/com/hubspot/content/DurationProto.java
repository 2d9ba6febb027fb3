/*
 * Builds a protobuf file descriptor once, at class load, and from it the descriptor and reflection
 * field-accessor table for a message with Seconds and Nanos fields. The static block builds the
 * file from descriptorData. The assigner callback must store the root in fileDescriptor before
 * getDescriptor() is read, because the message descriptor and the accessor table both come from
 * it. No extensions are registered.
 */
package com.hubspot.content;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class DurationProto {

    static final Descriptors.Descriptor durationDescriptor;
    static final GeneratedMessageV3.FieldAccessorTable durationFieldAccessorTable;

    private DurationProto() {
    }

    public static void registerExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerExtensions(ExtensionRegistry registry) {
        // Delegates to the lite overload, which registers nothing.
        registerExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    private static Descriptors.FileDescriptor fileDescriptor;

    static {
        String[] descriptorData = {""};
        Descriptors.FileDescriptor.InternalDescriptorAssigner
                assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                DurationProto.fileDescriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{}, assigner);
        durationDescriptor = getDescriptor().getMessageTypes().get(0);
        // The accessor names are matched in order to the message's fields.
        durationFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(durationDescriptor, new String[]{"Seconds", "Nanos"});
    }
}
