/*
 * Holds one text field, a file name, and reads and writes it using the protocol buffers wire
 * format, where it is field number 1. The immutable message is filled either by the parsing
 * constructor driven by PARSER or by FileNameMessageBuilder.buildPartial, which hands its field
 * reference over directly. Both classes keep the name as either a String or a ByteString2 and
 * convert it lazily on access, caching whichever form was last requested. Size, hash and
 * initialization results are memoized on the message, and unknown fields are skipped during
 * parsing rather than kept.
 */
package com.hubspot.content;

import com.hubspot.content.ProtoDescriptors.FieldDescriptor;
import com.hubspot.content.ProtoDescriptors.MessageDescriptor;
import com.hubspot.content.ProtoDescriptors.OneofDescriptor;

import java.io.IOException;
import java.io.InputStream;

public final class FileNameMessage extends AbstractMessage3 implements FileNameMessageViewOrBuilder {
    private static final long serialVersionUID = 0L;
    public static final int FILE_NAME_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString2 (UTF-8 bytes); getFileName and getContent swap it in
     * place to the requested form, so readers must handle both types, and volatile makes each swap
     * visible to other threads.
     */
    private volatile Object fileName;
    /**
     * Tri-state cache for isInitialized: -1 means not yet computed, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Shared empty message with fileName set to ""; mergeFrom and toBuilder compare against it by
     * identity to skip work.
     */
    private static final FileNameMessage DEFAULT_INSTANCE = new FileNameMessage();
    /**
     * Every parseFrom overload and the builder's mergeFromStream funnel through this parser, which
     * delegates to the streaming constructor.
     */
    private static final Parser2<FileNameMessage> PARSER = new AbstractParser() {
        public FileNameMessage parseInstance(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
            return new FileNameMessage(input, extensionRegistry);
        }

        @Override
        public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
            return this.parseInstance(input, extensionRegistry);
        }
    };

    private FileNameMessage(AbstractMessage3.GeneratedBuilder<?> builder) {
        super(builder);
    }

    /**
     * Gives the name its default of "" before any parsing, so a message with no field 1 on the
     * wire ends up with an empty name.
     */
    private FileNameMessage() {
        this.fileName = "";
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Always the shared empty set, because the parsing loop skips unrecognized fields instead
        // of storing them.
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads tags until end of input, so if field 1 occurs more than once, the last occurrence
     * wins.
     */
    private FileNameMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
        this();

        try {
            boolean done = false;

            while(!done) {
                // A tag of 0 marks end of input and ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // 10 is (field 1 << 3) | wire type 2 (length-delimited); the raw bytes are
                    // stored undecoded and only turned into a String by the first getFileName
                    // call.
                    case 10:
                        this.fileName = input.readBytes();
                        break;
                    default:
                        // Any other field is skipped; when skipField returns false, parsing stops
                        // as if the input had ended.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                }
            }
        } catch (ProtocolParseException e) {
            // Attaches the partly filled message so callers such as mergeFromStream can still
            // merge whatever was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw (new ProtocolParseException(e)).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so the message is finalized before it escapes.
            this.makeExtensionsImmutable();
         }

    }

    public static final MessageDescriptor getDescriptor() {
        return ProtectorProto.internal_static_protector_test_FileNameMessage_descriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtectorProto.internal_static_protector_test_FileNameMessage_field_accessor_table.ensureFieldAccessorsInitialized(FileNameMessage.class, FileNameMessageBuilder.class);
    }

    @Override
    public String getFileName() {
        // On the first call after parsing, ref is a ByteString2; it is decoded once as UTF-8 and
        // the String replaces it, so later calls return it directly.
        Object ref = this.fileName;
        if (ref instanceof String) {
            return (String)ref;
        } else {
            ByteString2 bs = (ByteString2)ref;
            String s = bs.toStringUtf8();
            this.fileName = s;
            return s;
        }
    }

    /**
     * Mirror of getFileName that encodes the String once to UTF-8 and caches the bytes; writeTo
     * and getSerializedSize use it to test for emptiness.
     */
    @Override
    public ByteString2 getContent() {
        Object ref = this.fileName;
        if (ref instanceof String) {
            ByteString2 b = ByteString2.copyFromUtf8((String)ref);
            this.fileName = b;
            return b;
        } else {
            return (ByteString2)ref;
        }
    }

    @Override
    public final boolean isInitialized() {
        // The message has no required fields, so the first call stores 1 and every call returns
        // true.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // The empty name "" is the default and is not written, which gives zero bytes for a
        // default message.
        if (!this.getContent().isEmpty()) {
            writeString(output, 1, this.fileName);
        }

    }

    @Override
    public int getSerializedSize() {
        // -1 means the size is not yet computed; the message is immutable, so the cached value
        // stays valid.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (!this.getContent().isEmpty()) {
                size += computeStringSize(1, this.fileName);
            }

            this.memoizedSize = size;
            return size;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two messages are equal when their decoded names are equal, whether each one currently
        // stores a String or bytes.
        if (obj == this) {
            return true;
        } else if (!(obj instanceof FileNameMessage)) {
            return super.equals(obj);
        } else {
            FileNameMessage other = (FileNameMessage)obj;
            boolean result = true;
            result = result && this.getFileName().equals(other.getFileName());
            return result;
        }
    }

    @Override
    public int hashCode() {
        // A memoized value of 0 is treated as not computed, so a hash that really comes out as 0
        // is recomputed on each call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = 41;
            hash = 19 * hash + this.getTestAnnotation().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getFileName().hashCode();
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * Each parseFrom and parseDelimitedFrom overload returns a new message built through PARSER
     * from the given source.
     */
    public static FileNameMessage parseFrom(ByteString2 data) throws ProtocolParseException {
        return PARSER.parseFrom(data);
    }

    public static FileNameMessage parseFrom(ByteString2 data, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static FileNameMessage parseFrom(byte[] data) throws ProtocolParseException {
        return PARSER.parseFrom(data);
    }

    public static FileNameMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static FileNameMessage parseFrom(InputStream input) throws IOException {
        return parseWithIOException(PARSER, input);
    }

    public static FileNameMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static FileNameMessage parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedWithIOException(PARSER, input);
    }

    public static FileNameMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static FileNameMessage parseFrom(CodedInputStream input) throws IOException {
        return parseWithIOException(PARSER, input);
    }

    public static FileNameMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseWithIOException(PARSER, input, extensionRegistry);
    }

    public FileNameMessageBuilder newBuilderInstance() {
        return newBuilder();
    }

    public static FileNameMessageBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static FileNameMessageBuilder newBuilder(FileNameMessage prototype) {
        // Starts from an empty builder and copies the prototype's name only when that name is
        // non-empty.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public FileNameMessageBuilder toBuilder() {
        // The default instance has nothing to copy, so it gets a plain new builder; any other
        // message is merged into a fresh builder.
        return this == DEFAULT_INSTANCE ? new FileNameMessageBuilder() : (new FileNameMessageBuilder()).mergeFrom(this);
    }

    protected FileNameMessageBuilder newBuilderWithParent(AbstractMessage3.BuilderParent parent) {
        return new FileNameMessageBuilder(parent);
    }

    public static FileNameMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser2<FileNameMessage> parser() {
        return PARSER;
    }

    @Override
    public Parser2<FileNameMessage> getParserForType() {
        return PARSER;
    }

    public FileNameMessage defaultInstanceRef() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of FileNameMessage; it keeps the same String-or-bytes field and hands
     * that reference to the message in buildPartial.
     */
    public static final class FileNameMessageBuilder extends AbstractMessage3.GeneratedBuilder<FileNameMessageBuilder> implements FileNameMessageViewOrBuilder {
        /**
         * Starts as "", matching the message default, and holds a String or a ByteString2 just as
         * the message field does.
         */
        private Object fileName = "";

        public static final MessageDescriptor getDescriptor() {
            return ProtectorProto.internal_static_protector_test_FileNameMessage_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtectorProto.internal_static_protector_test_FileNameMessage_field_accessor_table.ensureFieldAccessorsInitialized(FileNameMessage.class, FileNameMessageBuilder.class);
        }

        private FileNameMessageBuilder() {
            this.initBuilder();
        }

        private FileNameMessageBuilder(AbstractMessage3.BuilderParent parent) {
            super(parent);
            this.initBuilder();
        }

        private void initBuilder() {
            // no nested message fields need field builders
            if (alwaysUseFieldBuilders) {}
        }

        public FileNameMessageBuilder clear() {
            super.clear();
            // Resets the name to the default "" after the parent clears its own state.
            this.fileName = "";
            return this;
        }

        @Override
        public MessageDescriptor getTestAnnotation() {
            return ProtectorProto.internal_static_protector_test_FileNameMessage_descriptor;
        }

        public FileNameMessage getDefaultInstance() {
            return FileNameMessage.getDefaultInstance();
        }

        public FileNameMessage build() {
            // Because isInitialized always returns true, this check never throws for this type.
            com.hubspot.content.FileNameMessage result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException((ProtoMessage) result);
            } else {
                return result;
            }
        }

        public FileNameMessage buildPartial() {
            FileNameMessage result = new FileNameMessage(this);
            // The field reference is shared rather than copied; both String and ByteString2 are
            // treated as immutable here.
            result.fileName = this.fileName;
            this.onBuilt();
            return result;
        }

        public FileNameMessageBuilder cloneBuilder() {
            return (FileNameMessageBuilder)super.cloneBuilder();
        }

        public FileNameMessageBuilder setField(FieldDescriptor field, Object value) {
            return (FileNameMessageBuilder)super.setField(field, value);
        }

        public FileNameMessageBuilder clearField(FieldDescriptor field) {
            return (FileNameMessageBuilder)super.clearField(field);
        }

        public FileNameMessageBuilder clearOneof(OneofDescriptor oneof) {
            return (FileNameMessageBuilder)super.clearOneof(oneof);
        }

        public FileNameMessageBuilder setRepeatedField(FieldDescriptor field, int index, Object Value) {
            return (FileNameMessageBuilder)super.setRepeatedField(field, index, Value);
        }

        public FileNameMessageBuilder addRepeatedField(FieldDescriptor field, Object Value) {
            return (FileNameMessageBuilder)super.addRepeatedField(field, Value);
        }

        public FileNameMessageBuilder mergeFromMessage(ProtoMessage other) {
            if (other instanceof FileNameMessage) {
                return this.mergeFrom((FileNameMessage)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public FileNameMessageBuilder mergeFrom(FileNameMessage other) {
            // An identity check against the shared default skips the work, since the default
            // carries only the empty name.
            if (other == FileNameMessage.getDefaultInstance()) {
                return this;
            } else {
                // Merging follows proto3 rules: an empty name counts as unset and does not
                // overwrite the builder's current value.
                if (!other.getFileName().isEmpty()) {
                    this.fileName = other.fileName;
                    this.onChanged();
                }

                this.onChanged();
                return this;
            }
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        public FileNameMessageBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            FileNameMessage parsedMessage = null;

            try {
                // parsePartialFrom returns the message even when isInitialized would fail; the
                // cast holds because the parser only builds FileNameMessage.
                parsedMessage = (FileNameMessage)FileNameMessage.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (ProtocolParseException e) {
                // Recovers the partial message attached by the parsing constructor, so the finally
                // block still merges fields read before the error.
                parsedMessage = (FileNameMessage)e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }

            return this;
        }

        @Override
        public String getFileName() {
            Object ref = this.fileName;
            if (!(ref instanceof String)) {
                ByteString2 bs = (ByteString2)ref;
                String s = bs.toStringUtf8();
                this.fileName = s;
                return s;
            } else {
                return (String)ref;
            }
        }

        @Override
        public ByteString2 getContent() {
            Object ref = this.fileName;
            if (ref instanceof String) {
                ByteString2 b = ByteString2.copyFromUtf8((String)ref);
                this.fileName = b;
                return b;
            } else {
                return (ByteString2)ref;
            }
        }

        /**
         * Null is rejected up front; the stored String is encoded to bytes only when getContent is
         * called.
         */
        public FileNameMessageBuilder setFileName(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.fileName = value;
                this.onChanged();
                return this;
            }
        }

        public FileNameMessageBuilder clearFileName() {
            // Copies the default instance's empty name back into the builder.
            this.fileName = FileNameMessage.getDefaultInstance().getFileName();
            this.onChanged();
            return this;
        }

        public FileNameMessageBuilder setFileNameBytes(ByteString2 value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                // The bytes go through ContentRecordSet.checkUtf8 before being stored, so that a
                // later toStringUtf8 in getFileName starts from checked bytes.
                ContentRecordSet.checkUtf8(value);
                this.fileName = value;
                this.onChanged();
                return this;
            }
        }

        public final FileNameMessageBuilder setUnknownFields(UnknownFieldSet unknownFields) {
            // Returns without storing anything, consistent with the message always reporting an
            // empty unknown-field set.
            return this;
        }

        public final FileNameMessageBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return this.cloneBuilder();
        }
    }
}
