/*
 * Protocol-buffer style message that holds one bytes field, number 1, read through getPrimary,
 * together with its builder, parser and one shared default instance. Parsing goes through PARSER,
 * which runs the stream constructor. Building goes through ValueMessageBuilder, whose buildPartial
 * puts its bytes on a new message. Empty bytes are the default: writeTo and getSerializedSize
 * leave them out. Unknown fields are skipped when parsing and ignored by the builder.
 */
package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;

public final class ValueMessage2 extends AbstractMessage3
    implements
    ContentProvider {
  private static final long serialVersionUID = 0L;
  /**
   * Constructor used only by buildPartial, which assigns value right after this returns. Until
   * then value is null.
   */
  private ValueMessage2(AbstractMessage3.GeneratedBuilder<?> builder) {
    super(builder);
  }

  /**
   * Empty message whose value is the shared empty bytes. DEFAULT_INSTANCE uses it, and so does the
   * parsing constructor as its starting state.
   */
  private ValueMessage2() {
    value = ByteString2.EMPTY;
  }

  /**
   * Always the shared empty set, because parsing skips unknown fields instead of storing them.
   */
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return UnknownFieldSet.getDefaultInstance();
  }

  /**
   * Reads tags until tag 0 (end of input) or until skipField returns false. A repeated field 1
   * overwrites the earlier value, so the last one wins.
   */
  private ValueMessage2(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws ProtocolParseException {
    this();
    try {
      // Tag 10 is field 1 (bytes); any other field is skipped.
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // 10 is (1 << 3) | 2: field number 1 shifted past the three wire-type bits, plus wire
          // type 2 for length-delimited data.
          case 10: {
            value = input.readBytes();
            break;
          }
          default: {
            // skipField returns false on an end-group tag, which ends this message just as tag 0
            // does.
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (ProtocolParseException e) {
      // Attaches the partly parsed message so callers such as the builder's mergeFrom can still
      // use what was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O errors are wrapped, so every failure leaves as a ProtocolParseException carrying
      // the partial message.
      throw new ProtocolParseException(e).setUnfinishedMessage(this);
    } finally {
      makeExtensionsImmutable();
    }
  }

  public static final MessageDescriptors.MessageDescriptor getDescriptor() {
    return ContentProtos.valueMessageDescriptor;
  }

  @Override
  protected AbstractMessage3.FieldAccessorTable
    internalGetFieldAccessorTable() {
    return ContentProtos.valueMessageFieldAccessorTable.ensureFieldAccessorsInitialized(
        ValueMessage2.class, ValueMessage2.ValueMessageBuilder.class);
  }

  public static final int VALUE_FIELD_NUMBER = 1;
  private ByteString2 value;

  @Override
  public ByteString2 getPrimary() {
    return value;
  }

  /**
   * -1 means not yet computed, 1 means true and 0 means false.
   */
  private byte memoizedIsInitialized = -1;

  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) {
      return true;
    }
    if (isInitialized == 0) {
      return false;
    }

    // Nothing here can make the check fail, so the first call caches true and later calls return
    // it straight away.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws IOException {
    // Field 1 is written only when non-empty, so the default message serializes to zero bytes.
    if (!value.isEmpty()) {
      output.writeBytes(1, value);
    }
  }

  @Override
  public int getSerializedSize() {
    // Any value other than -1 is taken as a cached size.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!value.isEmpty()) {
      // Counts the tag, the length prefix and the bytes. For example, 3 value bytes give 1 + 1 + 3
      // = 5.
      size += CodedOutputStream.computeBytesSize(1, value);
    }
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    // Any other type is compared by the superclass. Between two ValueMessage2 instances only the
    // bytes are compared, so unknown fields do not affect equality.
    if (!(obj instanceof ValueMessage2)) {
      return super.equals(obj);
    }
    ValueMessage2 other = (ValueMessage2) obj;

    boolean result = true;
    result = result && getPrimary().equals(other.getPrimary());
    return result;
  }

  @Override
  public int hashCode() {
    // The hash is cached after the first computation. A hash that happens to be 0 is recomputed on
    // every call.
    if (memoizedHashCode != 0) return memoizedHashCode;
    int hash = 41;
    hash = (19 * hash) + getTestAnnotation().hashCode();
    hash = (37 * hash) + VALUE_FIELD_NUMBER;
    hash = (53 * hash) + getPrimary().hashCode();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload delegates to PARSER. The ByteString2 and byte-array forms throw
   * ProtocolParseException, while the stream forms go through parseWithIOException and declare
   * IOException.
   */
  public static ValueMessage2 parseFrom(ByteString2 data)
      throws ProtocolParseException {
    return PARSER.parseFrom(data);
  }

  public static ValueMessage2 parseFrom(ByteString2 data, ExtensionRegistryLite registry)
      throws ProtocolParseException {
    return PARSER.parseFrom(data, registry);
  }

  public static ValueMessage2 parseFrom(byte[] data)
      throws ProtocolParseException {
    return PARSER.parseFrom(data);
  }

  public static ValueMessage2 parseFrom(byte[] data, ExtensionRegistryLite registry)
      throws ProtocolParseException {
    return PARSER.parseFrom(data, registry);
  }

  public static ValueMessage2 parseFrom(InputStream input) throws IOException {
    return AbstractMessage3.parseWithIOException(PARSER, input);
  }

  public static ValueMessage2 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return AbstractMessage3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a length prefix first, so several messages can follow one another on a single stream.
   */
  public static ValueMessage2 parseDelimitedFrom(InputStream input)
      throws IOException {
    return AbstractMessage3.parseDelimitedWithIOException(PARSER, input);
  }

  public static ValueMessage2 parseDelimitedFrom(
      InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return AbstractMessage3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }

  public static ValueMessage2 parseFrom(CodedInputStream input) throws IOException {
    return AbstractMessage3.parseWithIOException(PARSER, input);
  }

  public static ValueMessage2 parseFrom(
      CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return AbstractMessage3.parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public ValueMessageBuilder newBuilderForType() {
    return newBuilder();
  }

  /**
   * New builders start from DEFAULT_INSTANCE, whose toBuilder returns a fresh, empty builder
   * without merging.
   */
  public static ValueMessageBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Copies the prototype's value into a fresh builder. A prototype holding the EMPTY bytes
   * instance leaves the builder empty.
   */
  public static ValueMessageBuilder newBuilder(ValueMessage2 prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  @Override
  public ValueMessageBuilder toBuilder() {
    // The default instance skips mergeFrom, which would return at once for it anyway.
    return this == DEFAULT_INSTANCE ? new ValueMessageBuilder() : new ValueMessageBuilder().mergeFrom(this);
  }

  @Override
  protected ValueMessageBuilder newBuilderWithParent(AbstractMessage3.BuilderParent parent) {
    return new ValueMessageBuilder(parent);
  }

  /**
   * Mutable counterpart of the message that holds the bytes. Each change calls onChanged, and
   * build or buildPartial puts the value on a new message.
   */
  public static final class ValueMessageBuilder extends AbstractMessage3.GeneratedBuilder
      implements
      ContentProvider {
    private ByteString2 value = ByteString2.EMPTY;

    public static final MessageDescriptors.MessageDescriptor getDescriptor() {
      return ContentProtos.valueMessageDescriptor;
    }

    @Override

    protected AbstractMessage3.FieldAccessorTable
      internalGetFieldAccessorTable() {
      return ContentProtos.valueMessageFieldAccessorTable.ensureFieldAccessorsInitialized(
          ValueMessage2.class, ValueMessage2.ValueMessageBuilder.class);
    }

    private ValueMessageBuilder() {
      maybeForceBuilders();
    }

    private
    ValueMessageBuilder(
        AbstractMessage3.BuilderParent parent) {
      super(parent);
      maybeForceBuilders();
    }
    private void maybeForceBuilders() {
      if (AbstractMessage3.alwaysUseFieldBuilders) {
      }
    }


    @Override
    public ValueMessageBuilder clear() {
      super.clear();
      value = ByteString2.EMPTY;

      return this;
    }

    @Override
    public MessageDescriptors.MessageDescriptor getTestAnnotation() {
      return ContentProtos.valueMessageDescriptor;
    }

    @Override
    public ValueMessage2 getDefaultInstanceForType() {
      return ValueMessage2.getDefaultInstance();
    }

    @Override
    public ValueMessage2 build() {
      ValueMessage2 result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException((ProtoMessage) result);
      }
      return result;
    }

    @Override
    public ValueMessage2 buildPartial() {
      // Assigns the builder's ByteString2 reference to the new message.
      ValueMessage2 result = new ValueMessage2(this);
      result.value = value;
      onBuilt();
      return result;
    }

    @Override
    public ValueMessageBuilder cloneBuilder() {
      // This override and the ones through addRepeatedField only narrow the superclass return type
      // to ValueMessageBuilder so calls can be chained.
      return (ValueMessageBuilder) super.cloneBuilder();
    }
    @Override
    public ValueMessageBuilder setField(
        MessageDescriptors.FieldDescriptor field,
        Object value) {
      return (ValueMessageBuilder) super.setField(field, value);
    }
    @Override
    public ValueMessageBuilder clearField(
        MessageDescriptors.FieldDescriptor field) {
      return (ValueMessageBuilder) super.clearField(field);
    }
    @Override
    public ValueMessageBuilder clearOneof(
        MessageDescriptors.OneofDescriptor oneof) {
      return (ValueMessageBuilder) super.clearOneof(oneof);
    }
    @Override
    public ValueMessageBuilder setRepeatedField(
        MessageDescriptors.FieldDescriptor field,
        int index, Object value) {
      return (ValueMessageBuilder) super.setRepeatedField(field, index, value);
    }
    @Override
    public ValueMessageBuilder addRepeatedField(
        MessageDescriptors.FieldDescriptor field,
        Object value) {
      return (ValueMessageBuilder) super.addRepeatedField(field, value);
    }
    @Override
    public ValueMessageBuilder mergeFrom(ProtoMessage other) {
      // Another ValueMessage2 takes the typed path, and any other message goes to the superclass's
      // generic merge.
      if (other instanceof ValueMessage2) {
        return mergeFrom((ValueMessage2) other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public ValueMessageBuilder mergeFrom(ValueMessage2 other) {
      // Merging the default instance changes nothing and skips onChanged.
      if (other == ValueMessage2.getDefaultInstance()) return this;
      // The comparison is by reference, so only the EMPTY instance itself is skipped. Any other
      // value, even one holding no bytes, replaces the builder's current value.
      if (other.getPrimary() != ByteString2.EMPTY) {
        setValue(other.getPrimary());
      }
      onChanged();  return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public ValueMessageBuilder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // On a parse error, the exception's partial message is still merged in the finally block
      // before the unwrapped exception propagates. If no message was produced, nothing is merged.
      ValueMessage2 parsedMessage = null;
      try {
        parsedMessage = (ValueMessage2) ValueMessage2.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (ProtocolParseException ex) {
        parsedMessage = (ValueMessage2) ex.getUnfinishedMessage();
        throw ex.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    @Override
    public ByteString2 getPrimary() {
      return value;
    }

    public ValueMessageBuilder setValue(ByteString2 value) {
      // null is rejected with NullPointerException; clearValue is the way back to empty.
      if (value == null) {
        throw new NullPointerException();
      }

      this.value = value;
      onChanged();
      return this;
    }

    public ValueMessageBuilder clearValue() {

      // Resets to the default instance's value, which is the shared empty bytes.
      value = getDefaultInstance().getPrimary();
      onChanged();
      return this;
    }

    @Override
    public final ValueMessageBuilder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Unknown fields are dropped: this method and mergeUnknownFields ignore the argument and
      // return the builder unchanged.
      return this;
    }

    @Override
    public final ValueMessageBuilder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      // Cloning goes through cloneBuilder, so the clone is a ValueMessageBuilder.
      return cloneBuilder();
    }
  }

  /**
   * Created once in the static initializer. newBuilder, getDefaultInstance and the early return in
   * mergeFrom all depend on this one shared object, because the checks compare by reference.
   */
  private static final ValueMessage2 DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new ValueMessage2();
  }

  public static ValueMessage2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Anonymous parser whose parsePartialFrom calls the stream constructor, so each parse produces a
   * new message.
   */
  private static final Parser2<ValueMessage2> PARSER = new AbstractParser() {
    public ValueMessage2 readMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
      return new ValueMessage2(input, extensionRegistry);
    }

    @Override
    public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
      return readMessage(input, extensionRegistry);
    }
  };

  public static Parser2<ValueMessage2> parser() {
    return PARSER;
  }

  @Override
  public Parser2<ValueMessage2> getParserForType() {
    return PARSER;
  }

  @Override
  public ValueMessage2 getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
