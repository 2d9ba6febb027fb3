/*
 * Immutable message with a single string field, value, numbered 1, plus a mutable Builder and a
 * shared PARSER that reads it from bytes, streams or coded input. The message and the builder both
 * keep the field as an Object holding either a String or a ByteString2. getValue and getValueBytes
 * convert it on demand and cache the converted form in place. Writing and merging treat an empty
 * string as absent. Unknown fields are discarded when parsing and ignored by the builder. Size and
 * hash code are memoized after they are first computed.
 */
package com.hubspot.content;

import com.hubspot.content.Descriptors.Descriptor;
import com.hubspot.content.Descriptors.FieldDescriptor;
import com.hubspot.content.Descriptors.OneofDescriptor;

import java.io.InputStream;

public final  class TextValue extends AbstractMessage3
    implements TextValueOrBuilder {
private static final long serialVersionUID = 0L;

  /**
   * Used by buildPartial, which sets value_ right after construction.
   */
  private TextValue(AbstractMessage3.GeneratedBuilder<?> builder) {
    super(builder);
  }
  /**
   * Starts value_ as the empty string, for both the default instance and the parsing constructor.
   */
  private TextValue() {
    value_ = "";
  }

  /**
   * Always the shared empty set, because parsing and the builder keep no unknown fields.
   */
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return UnknownFieldSet.getDefaultInstance();
  }
  /**
   * Reads tags until a zero tag appears or skipField returns false. A repeated field 1 overwrites
   * the earlier value, so the last one wins.
   */
  private TextValue(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws ProtocolParseException {
    this();
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tag 10 is field 1 shifted left three bits with wire type 2: (1 << 3) | 2 = 10.
          case 10: {
            String s = input.bx();

            value_ = s;
            break;
          }
          default: {
            // Any other field is skipped and its contents are discarded.
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (ProtocolParseException e) {
      // Attaching this partly filled message lets Builder.mergeFrom recover the fields read before
      // the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Plain I/O errors are wrapped so that callers see one parse exception type, with the
      // partial message attached.
      throw new ProtocolParseException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on both the success path and the failure paths.
      this.makeExtensionsImmutable();
    }
  }
  public static final Descriptor
      getDescriptor() {
    return ContentProtos.textValueDescriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ContentProtos.textValueFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            TextValue.class, Builder.class);
  }

  public static final int VALUE_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString2; volatile makes the form swapped in by one getter
   * visible to other threads.
   */
  private volatile Object value_;
  /**
   * @return The value.
   */
  @java.lang.Override
  public String getValue() {
    // Decodes bytes as UTF-8 on the first call and caches the String, so later calls skip
    // decoding.
    Object ref = value_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString2 bs =
          (ByteString2) ref;
      String s = bs.toStringUtf8();
      value_ = s;
      return s;
    }
  }
  /**
   * @return The bytes for value.
   */
  @java.lang.Override
  public ByteString2
      getValueBytes() {
    // Mirrors getValue: it encodes the String as UTF-8 once and caches the bytes, so alternating
    // calls switch the stored form but never its content.
    Object ref = value_;
    if (ref instanceof String) {
      ByteString2 b =
          ByteString2.copyFromUtf8(
              (String) ref);
      value_ = b;
      return b;
    } else {
      return (ByteString2) ref;
    }
  }

  /**
   * Tri-state cache: -1 means not yet checked, 0 means false and 1 means true; with no required
   * field, the check always stores 1.
   */
  private byte initialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = initialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    initialized = 1;
    return true;
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Calling getValueBytes first leaves value_ holding bytes, and an empty value is not written
    // at all.
    if (!getValueBytes().isEmpty()) {
      AbstractMessage3.writeString(output, 1, value_);
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 marks an uncomputed size; an empty value gives 0, which is cached like any other size.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!getValueBytes().isEmpty()) {
      size += AbstractMessage3.computeStringSize(
          1, value_);
    }
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public boolean equals(final Object obj) {
    // Equality depends only on the value string; the same reference short-circuits, and
    // non-TextValue objects fall through to the superclass check.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof TextValue)) {
      return super.equals(obj);
    }
    TextValue other = (TextValue) obj;

    boolean result = true;
    result = result && getValue()
        .equals(other.getValue());
    return result;
  }

  @java.lang.Override
  public int hashCode() {
    // 0 means not yet computed. The hash mixes the descriptor, field number, value and unknown
    // fields with fixed multipliers, then memoizes the result.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptorForType().hashCode();
    hash = (37 * hash) + VALUE_FIELD_NUMBER;
    hash = (53 * hash) + getValue().hashCode();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The byte-based overloads delegate to PARSER and throw ProtocolParseException; the stream
   * overloads below declare IOException instead.
   */
  public static TextValue parseFrom(
      ByteString2 data)
      throws ProtocolParseException {
    return PARSER.parseFrom(data);
  }
  public static TextValue parseFrom(
      ByteString2 data,
      ExtensionRegistryLite extensionRegistry)
      throws ProtocolParseException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static TextValue parseFrom(byte[] data)
      throws ProtocolParseException {
    return PARSER.parseFrom(data);
  }
  public static TextValue parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws ProtocolParseException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static TextValue parseFrom(InputStream input)
      throws java.io.IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input);
  }
  public static TextValue parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static TextValue parseDelimitedFrom(InputStream input)
      throws java.io.IOException {
    return AbstractMessage3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static TextValue parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return AbstractMessage3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static TextValue parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input);
  }
  public static TextValue parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @java.lang.Override
  public Builder toBuilder() { return copyToBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.copyToBuilder();
  }
  /**
   * Starts from an empty builder and copies in the prototype's value when that value is non-empty.
   */
  public static Builder newBuilder(TextValue prototype) {
    return DEFAULT_INSTANCE.copyToBuilder().mergeFrom(prototype);
  }
  /**
   * The default instance yields a fresh empty builder, which skips a merge that mergeFrom would
   * treat as a no-op anyway.
   */
  public Builder copyToBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  protected Builder newBuilderWithParent(
      AbstractMessage3.BuilderParent parent) {
    return new Builder(parent);
  }

  public static TextValue getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Built once in the static initializer with an empty value; getDefaultInstance and newBuilder
   * share it.
   */
  private static final TextValue DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new TextValue();
  }

  /**
   * Mutable counterpart that stores value_ in the same String-or-ByteString2 form; buildPartial
   * copies that reference into a new message.
   */
  public static final class Builder extends
      AbstractMessage3.GeneratedBuilder implements TextValueOrBuilder {
    public static final Descriptor
        getDescriptor() {
      return ContentProtos.textValueDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ContentProtos.textValueFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              TextValue.class, Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        AbstractMessage3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (AbstractMessage3
              .alwaysUseFieldBuilders) {
      }
    }
    @java.lang.Override
    public Builder clear() {
      super.clear();
      // Resets to the empty string, the same as the default instance.
      value_ = "";
      return this;
    }

    @java.lang.Override
    public Descriptor
        getDescriptorForType() {
      return ContentProtos.textValueDescriptor;
    }

    @java.lang.Override
    public TextValue getDefaultInstanceForType() {
      return TextValue.getDefaultInstance();
    }

    /**
     * TextValue.isInitialized always returns true, so this never throws for this type.
     */
    @java.lang.Override
    public TextValue build() {
      TextValue result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException((ProtoMessage) result);
      }
      return result;
    }

    @java.lang.Override
    public TextValue buildPartial() {
      // Shares the current value_ reference, String or bytes, with the new message instead of
      // converting it.
      TextValue result = new TextValue(this);
      result.value_ = value_;
      onBuilt();
      return result;
    }

    @java.lang.Override
    public Builder cloneBuilder() {
      return (Builder) super.cloneBuilder();
    }
    @java.lang.Override
    public Builder setField(
        FieldDescriptor field,
        Object value) {
      return (Builder) super.setField(field, value);
    }
    @java.lang.Override
    public Builder clearField(
        FieldDescriptor field) {
      return (Builder) super.clearField(field);
    }
    @java.lang.Override
    public Builder clearOneof(
        OneofDescriptor oneof) {
      return (Builder) super.clearOneof(oneof);
    }
    @java.lang.Override
    public Builder setRepeatedField(
        FieldDescriptor field,
        int index, Object value) {
      return (Builder) super.setRepeatedField(field, index, value);
    }
    @java.lang.Override
    public Builder addRepeatedField(
        FieldDescriptor field,
        Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }
    /**
     * TextValue inputs take the typed merge below; anything else goes to the generic superclass
     * merge.
     */
    @java.lang.Override
    public Builder mergeFrom(ProtoMessage other) {
      if (other instanceof TextValue) {
        return mergeFrom((TextValue)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Only a non-empty value overwrites. Merging "" into a builder holding "a" keeps "a", while
     * merging "b" replaces it. The default instance returns at once.
     */
    public Builder mergeFrom(TextValue other) {
      if (other == TextValue.getDefaultInstance()) {
        return this;
      }
      if (!other.getValue().isEmpty()) {
        value_ = other.value_;
        onChanged();
      }
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * If parsing fails, the finally block still merges the partial message before the unwrapped
     * exception propagates, so the builder keeps the fields read before the error.
     */
    @java.lang.Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      TextValue parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (ProtocolParseException e) {
        parsedMessage = (TextValue) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Same String-or-ByteString2 storage as the message, starting empty.
     */
    private Object value_ = "";
    /**
     * @return The value.
     */
    public String getValue() {
      Object ref = value_;
      if (!(ref instanceof String)) {
        ByteString2 bs =
            (ByteString2) ref;
        String s = bs.toStringUtf8();
        value_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * @return The bytes for value.
     */
    public ByteString2
        getValueBytes() {
      Object ref = value_;
      if (ref instanceof String) {
        ByteString2 b =
            ByteString2.copyFromUtf8(
                (String) ref);
        value_ = b;
        return b;
      } else {
        return (ByteString2) ref;
      }
    }
    /**
     * @param value The value to set.
     * @return This builder for chaining.
     */
    public Builder setValue(
        String value) {
      // Null is rejected; clearValue is the way to reset.
      if (value == null) {
    throw new NullPointerException();
  }

      value_ = value;
      onChanged();
      return this;
    }
    /**
     * @return This builder for chaining.
     */
    public Builder clearValue() {

      // Takes the empty default from the shared default instance.
      value_ = getDefaultInstance().getValue();
      onChanged();
      return this;
    }
    /**
     * @param value The bytes for value to set.
     * @return This builder for chaining.
     */
    public Builder setValueBytes(
        ByteString2 value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Bytes pass the UTF-8 check before they are stored, since getValue later decodes them as UTF-8.
  AbstractMessageLite.checkByteStringIsUtf8(value);

      value_ = value;
      onChanged();
      return this;
    }
    /**
     * Unknown fields are ignored and the builder is returned unchanged, consistent with
     * getUnknownFields on the message.
     */
    @java.lang.Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    @java.lang.Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }
  }

  /**
   * Every parse runs the parsing constructor on a fresh instance.
   */
  private static final Parser2<TextValue>
      PARSER = new AbstractParser<TextValue>() {
    @java.lang.Override
    public TextValue parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws ProtocolParseException {
      return new TextValue(input, extensionRegistry);
    }
  };

  public static Parser2<TextValue> parser() {
    return PARSER;
  }

  @java.lang.Override
  public Parser2<TextValue> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public TextValue getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }
}
