/*
 * Message holding a seconds count and a nanos count, read and written in a tag-based binary wire
 * format. The private stream constructor reads tags until tag 0 or a field it cannot skip, filling
 * both fields; PARSER wraps that constructor, and every static parseFrom and parseDelimitedFrom
 * overload goes through PARSER. Fields equal to zero are neither written nor counted in the size,
 * so the default instance encodes to zero bytes. New values come from Builder, which keeps its own
 * copy of both fields and copies them into a fresh instance in buildPartial.
 */
package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;

public final class TimeSpan extends AbstractMessage3
    implements TimeStamp {
  
  private TimeSpan(AbstractMessage3.GeneratedBuilder<?> builder) {
    super(builder);
  }



  /**
   * Creates the all-zero value stored in DEFAULT_INSTANCE.
   */
  private TimeSpan() {
    seconds_ = 0L;
    nanos_ = 0;
  }


  @Override
  public final UnknownFieldSet getRunnerSettings() {
    return UnknownFieldSet.vr();
  }

  private TimeSpan(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws ProtocolParseException {


    try {
      boolean done = false;
      while (!done) {
        // A tag packs the field number and wire type as (number << 3) | type: 8 is field 1 and 16
        // is field 2, both with type 0, and 0 means the input has ended.
        int n = input.readTag();
        switch (n) {
          case 0:
            done = true;
            break;
          case 8: {

            // If a tag repeats, the later value overwrites the earlier one, so the last occurrence
            // wins.
            seconds_ = input.readInt64();
            break;
          }
          case 16: {

            nanos_ = input.readInt32();
            break;
          }
          default: {
            // Tags other than 8 and 16 are skipped and their contents are not kept; when skipField
            // returns false, reading stops.
            if (!input.skipField(n)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (ProtocolParseException e) {
      // The partly filled message travels with the exception, so
      // Builder.mergeFrom(CodedInputStream, ...) can still merge whatever was read before the
      // failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new ProtocolParseException(e)
          .setUnfinishedMessage(this);
    } finally {
      makeExtensionsImmutable();
    }
  }
  public static final Descriptor.MessageDescriptor
      getDescriptor() {
    return DurationProtoHolder.durationDescriptor;      

  }

  @Override
  protected AbstractMessage3.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return DurationProtoHolder.durationFieldAccessorTable
        .b(
            TimeSpan.class, TimeSpan.Builder.class);
  }

  /**
   * Field numbers 1 and 2 match the tags read in the stream constructor (8 >> 3 and 16 >> 3) and
   * the numbers passed in writeTo.
   */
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
   * -1 means not yet checked; nothing here assigns 0, so the first call sets 1 and every call
   * returns true.
   */
  private byte initializedFlag = -1;

  @Override
  public final boolean isInitialized() {
    byte isInitialized = initializedFlag;
    if (isInitialized == 1)
      return true;
    if (isInitialized == 0)
      return false;

    initializedFlag = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // A field is written only when non-zero, since zero is what a reader gets when the field is
    // absent.
    if (seconds_ != 0L) {
      output.writeInt64(1, seconds_);
    }
    if (nanos_ != 0) {
      output.writeInt32(2, nanos_);
    }
  }

  @Override
  public int getSerializedSize() {
    // The size is cached in memoizedSize, where -1 means not yet computed; it must skip the same
    // zero fields as writeTo, or the size would not match the bytes written.
    int size = memoizedSize;
    if (size != -1)
      return size;

    size = 0;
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

  private static final long serialVersionUID = 0L;
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    // Objects of other types are compared by the superclass equals; two TimeSpan values are equal
    // when both seconds and nanos match.
    if (!(obj instanceof TimeSpan)) {
      return super.equals(obj);
    }
    TimeSpan other = (TimeSpan) obj;

    boolean result = true;
    result = result && (getSeconds()
        == other.getSeconds());
    result = result && (getNanos()
        == other.getNanos());
    return result;
  }

  @Override
  public int hashCode() {
    // 0 stands for not cached, so a value whose hash comes out as exactly 0 is recomputed on each
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getTestAnnotation().hashCode();
    hash = (37 * hash) + SECONDS_FIELD_NUMBER;
    hash = (53 * hash) + HashUtils.hashLong(
        getSeconds());
    hash = (37 * hash) + NANOS_FIELD_NUMBER;
    hash = (53 * hash) + getNanos();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static TimeSpan parseFrom(
      ByteString2 data)
      throws ProtocolParseException {
    return PARSER.parseFrom(data);
  }
  public static TimeSpan parseFrom(
      ByteString2 data,
      ExtensionRegistryLite extensionRegistry)
      throws ProtocolParseException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static TimeSpan parseFrom(byte[] data)
      throws ProtocolParseException {
    return PARSER.parseFrom(data);
  }
  public static TimeSpan parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws ProtocolParseException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static TimeSpan parseFrom(InputStream input)
      throws IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input);
  }
  public static TimeSpan parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static TimeSpan parseDelimitedFrom(InputStream input)
      throws IOException {
    return AbstractMessage3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static TimeSpan parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return AbstractMessage3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static TimeSpan parseFrom(CodedInputStream input)
      throws IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input);
  }
  public static TimeSpan parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * The default instance gets a fresh empty Builder directly, since merging it would copy nothing
   * anyway.
   */
  public Builder toBuilder2() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder2();
  }
  public static Builder newBuilder(TimeSpan prototype) {
    return DEFAULT_INSTANCE.toBuilder2().mergeFrom(prototype);
  }

  public Builder newBuilderForType2() {
    return newBuilder();
  }

  @Override
  protected Builder createBuilder(
      AbstractMessage3.BuilderParent parent) {
    return new Builder(parent);
  }
  public static final class Builder extends
      AbstractMessage3.GeneratedBuilder
      implements TimeStamp {
    public static final Descriptor.MessageDescriptor
        getDescriptor() {
      return DurationProtoHolder.durationDescriptor;
    }

    @Override
    protected AbstractMessage3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return DurationProtoHolder.durationFieldAccessorTable
          .b(
              TimeSpan.class, TimeSpan.Builder.class);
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

    @Override
    public Builder clear() {
      super.clear();
      seconds_ = 0L;
      nanos_ = 0;
      return this;
    }

    @Override
    public Descriptor.MessageDescriptor
        getTestAnnotation() {
      return DurationProtoHolder.durationDescriptor;
    }

    public TimeSpan getDefaultInstanceForType() {
      return TimeSpan.getDefaultInstance();
    }

    /**
     * The initialization check here always passes, because TimeSpan.isInitialized returns true on
     * every call.
     */
    public TimeSpan build() {
      TimeSpan result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public TimeSpan buildPartial() {
      // The builder-based constructor is used, then both fields are copied across, so later
      // builder changes do not reach the returned message.
      TimeSpan result = new TimeSpan(this);
      result.seconds_ = seconds_;
      result.nanos_ = nanos_;
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return (Builder) super.clone();
    }

    public Builder setField(
        Descriptor.FieldDescriptor field,
        Object value) {
      return (Builder) super.setField(
          field, value);
    }

    public Builder clearField(
        Descriptor.FieldDescriptor field) {
      return (Builder) super.clearField(field);
    }

    public Builder clearOneof(
        Descriptor.OneofDescriptor oneof) {
      return (Builder) super.clearOneof(
          oneof);
    }

    public Builder setRepeatedField(
        Descriptor.FieldDescriptor field,
        int index,
        Object value) {
      return (Builder) super.setRepeatedField(
          field, index, value);
    }

    public Builder addRepeatedField(
        Descriptor.FieldDescriptor field,
        Object value) {
      return (Builder) super.addRepeatedField(
          field, value);
    }

    public Builder mergeFrom(ProtoMessage other) {
      if (other instanceof TimeSpan) {
        return mergeFrom((TimeSpan) other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Only non-zero fields of other are copied, so merging {seconds=5, nanos=0} into a builder
     * holding {3, 7} gives {5, 7}.
     */
    public Builder mergeFrom(TimeSpan other) {
      if (other == TimeSpan.getDefaultInstance())
        return this;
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

    /**
     * Parses a full message from the stream and merges it in; if parsing fails partway, the
     * finally block still merges the fields read so far before the unwrapped exception propagates.
     */
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      TimeSpan parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (ProtocolParseException e) {
        parsedMessage = (TimeSpan) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private long seconds_;

    @Override
    public long getSeconds() {
      return seconds_;
    }

    /**
     * Stores the value as given, with no range check, and marks the builder changed.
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

    private int nanos_;

    @Override
    public int getNanos() {
      return nanos_;
    }

    /**
     * Any int is accepted, including one whose sign differs from seconds.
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

    public final Builder setUnknownFieldsProto(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    public final Builder mergeUnknownFieldsProto(
        final UnknownFieldSet unknownFields) {
      return this;
    }

  }

  /**
   * Shared all-zero instance; toBuilder2, newBuilder and Builder.mergeFrom compare against it or
   * start from it.
   */
  private static final TimeSpan DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new TimeSpan();
  }

  public static TimeSpan getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * The one parser behind every parse entry point; parsePartialFrom runs the stream constructor
   * without an initialization check.
   */
  private static final Parser2<TimeSpan>
      PARSER = new AbstractParser<TimeSpan>() {
    @Override
    public TimeSpan parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws ProtocolParseException {
      return new TimeSpan(input, extensionRegistry);
    }
  };

  public static Parser2<TimeSpan> parser() {
    return PARSER;
  }

  @Override
  public Parser2<TimeSpan> getParserForType() {
    return PARSER;
  }

  public TimeSpan getDefaultInstanceForType2() {
    return DEFAULT_INSTANCE;
  }

}
