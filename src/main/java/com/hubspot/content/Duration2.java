/*
 * Holds a duration as a signed seconds count plus an int nanos count, and converts it to and from
 * the protobuf binary wire format. The Builder collects field values, and buildPartial copies them
 * into a new message. The PARSER reads bytes through the private stream constructor. Serialization
 * leaves out fields equal to zero, so the shared DEFAULT_INSTANCE, with both fields zero, encodes
 * to no bytes. Size and hash code are cached on each instance, and unrecognized fields met while
 * parsing are skipped rather than kept.
 */
package com.hubspot.content;

import com.hubspot.content.DescriptorTypes.Descriptor;
import com.hubspot.content.DescriptorTypes.FieldDescriptor;
import com.hubspot.content.DescriptorTypes.OneofDescriptor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Protobuf message holding a span of time as seconds and nanoseconds.
 */
public final class Duration2 extends AbstractMessage3 implements
    TimestampValue {
  private static final long serialVersionUID = 0L;
  // Use Duration2.newBuilder() to construct.
  private Duration2(GeneratedBuilder<?> builder) {
    super(builder);
  }
  /**
   * Zero defaults follow the proto3 rule that a missing field reads as zero; the parsing
   * constructor starts here, so fields absent from the input stay zero.
   */
  private Duration2() {
    seconds_ = 0L;
    nanos_ = 0;
  }

  /**
   * Always returns the empty set, because the parsing constructor never stores unrecognized
   * fields.
   */
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return UnknownFieldSet.getDefaultInstance();
  }
  /**
   * Reads fields until the stream reports tag 0 (end of input) or skipField returns false. A tag
   * is (field number << 3) | wire type, so 8 is field 1 and 16 is field 2, both varints. If a
   * field number repeats, the later value overwrites the earlier one.
   */
  private Duration2(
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
          // Any other tag is skipped and its data dropped; skipField returns false on an end-group
          // tag, which ends this message.
          default: {
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          case 8: {

            seconds_ = input.readInt64();
            break;
          }
          case 16: {

            nanos_ = input.readInt32();
            break;
          }
        }
      }
    } catch (ProtocolParseException e) {
      // Attaching the partly filled message lets callers such as Builder.mergeFrom keep the fields
      // read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Plain I/O errors are wrapped, so every failure from this constructor surfaces as
      // ProtocolParseException carrying the partial message.
      throw new ProtocolParseException(e).setUnfinishedMessage(this);
    } finally {
      // Runs whether parsing succeeded or failed.
      makeExtensionsImmutable();
    }
  }
  public static final Descriptor
      getDescriptor() {
    return DurationProto.durationDescriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return DurationProto.durationFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            Duration2.class, Builder.class);
  }

  public static final int SECONDS_FIELD_NUMBER = 1;
  private long seconds_;
  @Override
  public long getSeconds() {
    return seconds_;
  }

  public static final int NANOS_FIELD_NUMBER = 2;
  private int nanos_;
  @Override
  public int getNanos() {
    return nanos_;
  }

  /**
   * Cache states: -1 not yet checked, 0 known incomplete, 1 known complete; this message has no
   * required fields, so the check always settles on 1.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Zero-valued fields are not written, matching getSerializedSize; a duration of 0 s and 0 ns
    // writes nothing at all.
    if (seconds_ != 0L) {
      output.writeInt64(1, seconds_);
    }
    if (nanos_ != 0) {
      output.writeInt32(2, nanos_);
    }
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until first computed; the cached value stays valid because fields do not
    // change after the message is built.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Each term counts tag bytes plus varint bytes: seconds = 1 costs 1 + 1 = 2 bytes, while a
    // negative value costs 1 + 10 because negatives are sign-extended to 64 bits, which also
    // applies to the int32 nanos.
    if (seconds_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(1, seconds_);
    }
    if (nanos_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(2, nanos_);
    }
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects that are not a Duration2 go to the superclass comparison instead of returning false
    // here.
    if (!(obj instanceof Duration2)) {
      return super.equals(obj);
    }
    Duration2 other = (Duration2) obj;

    boolean result = true;
    result = result && (getSeconds()
        == other.getSeconds());
    result = result && (getNanos()
        == other.getNanos());
    return result;
  }

  @Override
  public int hashCode() {
    // A stored value of 0 means the hash has not been computed yet.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Folds in the descriptor, then each field number followed by its value, using a separate
    // prime multiplier for each step.
    int hash = 41;
    hash = (19 * hash) + getDescriptorForType().hashCode();
    hash = (37 * hash) + SECONDS_FIELD_NUMBER;
    hash = (53 * hash) + ProtoInternal.hashLong(
        getSeconds());
    hash = (37 * hash) + NANOS_FIELD_NUMBER;
    hash = (53 * hash) + getNanos();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom overload delegates to PARSER. The byte-array and ByteString2 forms throw
   * ProtocolParseException directly, while the stream forms go through helpers that declare
   * IOException.
   */
  public static Duration2 parseFrom(
      ByteString2 data)
      throws ProtocolParseException {
    return PARSER.parseFrom(data);
  }
  public static Duration2 parseFrom(
      ByteString2 data,
      ExtensionRegistryLite extensionRegistry)
      throws ProtocolParseException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Duration2 parseFrom(byte[] data)
      throws ProtocolParseException {
    return PARSER.parseFrom(data);
  }
  public static Duration2 parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws ProtocolParseException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Duration2 parseFrom(InputStream input)
      throws IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input);
  }
  public static Duration2 parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Delimited forms read a length prefix before the message, so several messages can be read one
   * after another from the same stream.
   */
  public static Duration2 parseDelimitedFrom(InputStream input)
      throws IOException {
    return AbstractMessage3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static Duration2 parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return AbstractMessage3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static Duration2 parseFrom(
      CodedInputStream input)
      throws IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input);
  }
  public static Duration2 parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Builders start from the default instance, so a field that is never set builds as zero.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Fields of prototype that are zero are not copied, because mergeFrom(Duration2) skips them; on
   * a fresh builder the result is the same.
   */
  public static Builder newBuilder(Duration2 prototype) {
    return DEFAULT_INSTANCE.toBuilder()
        .mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance holds only zeros, so merging it would change nothing and is skipped.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder()
            .mergeFrom(this);
  }

  @Override
  @SuppressWarnings("rawtypes")
protected Builder newBuilderForType(
      BuilderParent parent) {
    return new Builder(parent);
  }
  /**
   * Builder for {@link Duration2}.
   */
  public static final class Builder extends
      GeneratedBuilder implements
      TimestampValue {
    public static final Descriptor
        getDescriptor() {
      return DurationProto.durationDescriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return DurationProto.durationFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Duration2.class, Builder.class);
    }

    // Construct using Duration2.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (AbstractMessage3.alwaysUseFieldBuilders) {
      }
    }
    /**
     * Resets both fields to zero after the superclass clears its own state.
     */
    @Override
    public Builder clear() {
      super.clear();
      seconds_ = 0L;

      nanos_ = 0;

      return this;
    }

    @Override
    public Descriptor
        getDescriptorForType() {
      return DurationProto.durationDescriptor;
    }

    @Override
    public Duration2 getDefaultInstanceForType() {
      return Duration2.getDefaultInstance();
    }

    /**
     * isInitialized always ends true for this message, so build does not throw here and returns
     * the same result as buildPartial.
     */
    @Override
    public Duration2 build() {
      Duration2 result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException((ProtoMessage) result);
      }
      return result;
    }

    @Override
    public Duration2 buildPartial() {
      // Copies the builder's current values into a new message; setter calls made on the builder
      // afterwards do not change the returned message.
      Duration2 result = new Duration2(this);
      result.seconds_ = seconds_;
      result.nanos_ = nanos_;
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return (Builder) super.clone();
    }
    @Override
    public Builder setField(
        FieldDescriptor field,
        Object value) {
      return (Builder) super
          .setField(field, value);
    }
    @Override
    public Builder clearField(
        FieldDescriptor field) {
      return (Builder) super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        OneofDescriptor oneof) {
      return (Builder) super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        FieldDescriptor field,
        int index, Object value) {
      return (Builder) super
          .setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        FieldDescriptor field,
        Object value) {
      return (Builder) super
          .addRepeatedField(field, value);
    }
    /**
     * Another Duration2 takes the typed merge; any other message goes through the superclass's
     * generic merge.
     */
    @Override
    public Builder mergeFrom(ProtoMessage other) {
      if (other instanceof Duration2) {
        return mergeFrom((Duration2)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Only nonzero fields overwrite this builder. Merging seconds 0, nanos 5 into a builder
     * holding seconds 7 gives seconds 7, nanos 5. The default instance returns early without
     * calling onChanged.
     */
    public Builder mergeFrom(Duration2 other) {
      if (other == Duration2.getDefaultInstance()) return this;
      if (other.getSeconds() != 0L) {
        setSeconds(other.getSeconds());
      }
      if (other.getNanos() != 0) {
        setNanos(other.getNanos());
      }
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // If parsing fails partway, the finally block still merges the fields read before the error,
      // and then the IOException from the failure propagates.
      Duration2 parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (ProtocolParseException e) {
        parsedMessage = (Duration2) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private long seconds_ ;
    @Override
    public long getSeconds() {
      return seconds_;
    }
    /**
     * No range check is made; any long is stored.
     */
    public Builder setSeconds(long value) {

      seconds_ = value;
      onChanged();
      return this;
    }
    public Builder clearSeconds() {

      seconds_ = 0L;
      onChanged();
      return this;
    }

    private int nanos_ ;
    @Override
    public int getNanos() {
      return nanos_;
    }
    /**
     * The value is stored as given and not carried into seconds; 1500000000 stays 1500000000
     * nanos.
     */
    public Builder setNanos(int value) {

      nanos_ = value;
      onChanged();
      return this;
    }
    public Builder clearNanos() {

      nanos_ = 0;
      onChanged();
      return this;
    }
    /**
     * Both unknown-field methods ignore their argument and return this builder, in line with the
     * message never holding unknown fields.
     */
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

  }

  /**
   * Built once in the static block with all fields zero; getDefaultInstance, newBuilder and
   * toBuilder all refer to this single instance.
   */
  private static final Duration2 DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Duration2();
  }

  public static Duration2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Each parse call builds a new message through the private stream constructor.
   */
  private static final Parser2<Duration2>
      PARSER = new AbstractParser<Duration2>() {
    @Override
    public Duration2 parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws ProtocolParseException {
      return new Duration2(input, extensionRegistry);
    }
  };

  public static Parser2<Duration2> parser() {
    return PARSER;
  }

  @Override
  public Parser2<Duration2> getParserForType() {
    return PARSER;
  }

  @Override
  public Duration2 getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
