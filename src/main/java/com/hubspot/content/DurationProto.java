package com.hubspot.content;

public final class DurationProto {

    static final Descriptors.Descriptor durationDescriptor;
    static final AbstractMessage3.FieldAccessorTable durationFieldAccessorTable;

    private DurationProto() {
    }

    public static void registerExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerExtensions(ExtensionRegistry registry) {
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
        durationFieldAccessorTable = new AbstractMessage3.FieldAccessorTable(durationDescriptor, new String[]{"Seconds", "Nanos"});
    }
}
