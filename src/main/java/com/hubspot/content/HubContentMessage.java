/*
 * Defines a message type with no declared fields that works with a protobuf-style set of
 * descriptors, builders and parsers. Parsing reads tag after tag and discards each one, writeTo
 * emits nothing and the serialized size is 0, so parsed instances carry no data and any two
 * instances compare equal. A shared DEFAULT_INSTANCE and the static PARSER hold it together: every
 * parse overload delegates to PARSER, which runs the parsing constructor. Builders come from the
 * default instance or from an existing message through newBuilderInstance. Unknown fields are
 * never stored: getUnknownFields returns the default UnknownFieldSet, and the builder's
 * unknown-field methods ignore their argument.
 */
package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;

/**
 * A Hub Content message proto
 */
public  final class HubContentMessage extends
    AbstractMessage3 implements
    ContentMarker {
private static final long serialVersionUID = 0L;
  /**
   * Cache for isInitialized: -1 means not yet computed, 1 means true, and 0 is read as false.
   */
  private byte memoizedIsInitialized = -1;

  // Use HubContentMessage.newBuilder() to construct.
  private HubContentMessage(AbstractMessage3.GeneratedBuilder<?> builder) {
    super(builder);
  }
  /**
   * Used for DEFAULT_INSTANCE and, through this(), by the parsing constructor.
   */
  private HubContentMessage() {
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return UnknownFieldSet.getDefaultInstance();
  }
  /**
   * A tag of 0, or a false result from skipField, ends the loop. Every other tag is skipped,
   * because the message has no fields to fill.
   */
  private HubContentMessage(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws ProtocolParseException {
    this();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (ProtocolParseException e) {
      throw e.setUnfinishedMessage(this);
    } catch (IOException ioe) {
      throw new ProtocolParseException(ioe)
          .setUnfinishedMessage(this);
    } finally {
      // Runs in finally, so it applies both after a complete parse and when parsing threw.
      this.makeExtensionsImmutable();
    }
  }
  
  public static final MessageDescriptors.MessageDescriptor
      getDescriptor() {
    return ContentProto.MESSAGE_DESCRIPTOR;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ContentProto.MESSAGE_ACCESSOR.ensureFieldAccessorsInitialized(
            HubContentMessage.class, Builder.class);
  }

  /**
   * The first call stores 1 and returns true; later calls return straight from the cache.
   */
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
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is inherited, and -1 marks a size not yet computed. With no fields the computed
    // size is 0, which is cached so later calls return at the first check.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects of other types are passed to the superclass check; any two HubContentMessage
    // instances are equal because there are no fields to compare.
    if (!(obj instanceof HubContentMessage)) {
      return super.equals(obj);
    }
    HubContentMessage other = (HubContentMessage) obj;

    return true;
  }

  @Override
  public int hashCode() {
    // The hash is cached in memoizedHashCode, where 0 means not computed. It mixes the
    // descriptor's hash and the hash of the inherited unknownFields, using the multipliers 41, 19
    // and 29.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptorForType().hashCode();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static HubContentMessage parseFrom(
      ByteString2 data)
      throws ProtocolParseException {
    return PARSER.parseFrom(data);
  }
  public static HubContentMessage parseFrom(
      ByteString2 data,
      ExtensionRegistryLite extensionRegistry)
      throws ProtocolParseException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static HubContentMessage parseFrom(byte[] data)
      throws ProtocolParseException {
    return PARSER.parseFrom(data);
  }
  public static HubContentMessage parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws ProtocolParseException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static HubContentMessage parseDelimitedFrom(InputStream input)
      throws IOException {
    return AbstractMessage3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static HubContentMessage parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return AbstractMessage3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static HubContentMessage parseFrom(
      InputStream input)
      throws IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input);
  }
  public static HubContentMessage parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static HubContentMessage parseFrom(CodedInputStream input)
      throws IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input);
  }
  public static HubContentMessage parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return AbstractMessage3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public Builder toBuilder() { return newBuilderInstance(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.newBuilderInstance();
  }
  public static Builder newBuilderFrom(HubContentMessage prototype) {
    return DEFAULT_INSTANCE.newBuilderInstance().mergeFrom(prototype);
  }
  public Builder newBuilderInstance() {
    // For the default instance this returns a fresh Builder. For any other instance it returns a
    // Builder merged from that instance, which for this type copies nothing.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  protected Builder newBuilderWithParent(
      AbstractMessage3.BuilderParent parent) {
    return new Builder(parent);
  }
  /**
   * Builder for {@link HubContentMessage}.
   */
  public static final class Builder extends
      AbstractMessage3.GeneratedBuilder<Builder> implements
      ContentMarker {
    public static final MessageDescriptors.MessageDescriptor
        getDescriptor() {
      return ContentProto.MESSAGE_DESCRIPTOR;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ContentProto.MESSAGE_ACCESSOR.ensureFieldAccessorsInitialized(
              HubContentMessage.class, Builder.class);
    }

    // Construct using com.hubspot.content.HubContentMessage.newBuilder()
    private Builder() {
      maybeInitFields();
    }

    private Builder(AbstractMessage3.BuilderParent parent) {
      super(parent);
      maybeInitFields();
    }
    private void maybeInitFields() {
      if (AbstractMessage3.alwaysUseFieldBuilders) {
      }
    }
    public Builder clearAll() {
      super.clearAll();
      return this;
    }

    @Override
    public MessageDescriptors.MessageDescriptor
        getDescriptorForType() {
      return ContentProto.MESSAGE_DESCRIPTOR;
    }

    @Override
    public HubContentMessage defaultInstance() {
      return HubContentMessage.getDefaultInstance();
    }

    public HubContentMessage build() {
      HubContentMessage result = buildPartial();
      // isInitialized on this type returns true in every case, so build returns the same message
      // buildPartial produced.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public HubContentMessage buildPartial() {
      HubContentMessage result = new HubContentMessage(this);
      onBuilt();
      return result;
    }

    /**
     * These overrides call the generic superclass methods and cast the result back to Builder, so
     * chained calls keep the concrete type.
     */
    public Builder copyBuilder() {
      return (Builder) super.copyBuilder();
    }
    public Builder setField(
        MessageDescriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.setField(field, value);
    }
    public Builder clearField(
        MessageDescriptors.FieldDescriptor field) {
      return (Builder) super.clearField(field);
    }
    public Builder clearOneof(
        MessageDescriptors.OneofDescriptor oneof) {
      return (Builder) super.clearOneof(oneof);
    }
    public Builder setRepeatedField(
        MessageDescriptors.FieldDescriptor field,
        int index, Object value) {
      return (Builder) super.setRepeatedField(field, index, value);
    }
    public Builder addRepeatedField(
        MessageDescriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }
    public Builder mergeFrom(ProtoMessage other) {
      // A message of this type goes to the typed overload; any other message goes to the
      // superclass merge.
      if (other instanceof HubContentMessage) {
        return mergeFrom((HubContentMessage)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(HubContentMessage other) {
      // Merging the default instance changes nothing. Merging any other instance copies nothing,
      // since there are no fields, but still calls onChanged.
      if (other == HubContentMessage.getDefaultInstance()) return this;
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Parses a message from the stream and merges it into this builder. If parsing fails, the
     * partial message carried by the exception is still merged in the finally block before the
     * unwrapped exception propagates.
     */
    public Builder mergeFromStream(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      HubContentMessage parsedMessage = null;
      try {
        parsedMessage = (HubContentMessage) HubContentMessage.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (ProtocolParseException e) {
        parsedMessage = (HubContentMessage) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Both unknown-field methods return the builder unchanged and drop the given set, which
     * matches getUnknownFields always returning the default set.
     */
    public final Builder replaceUnknownFields(UnknownFieldSet unknownFields) {
      return this;
    }

    public final Builder mergeUnknownFieldSet(UnknownFieldSet unknownFields) {
      return this;
    }
  }

  /**
   * Created once when the class loads. newBuilder and getDefaultInstance use it, and the early
   * returns in newBuilderInstance and mergeFrom compare against it by identity.
   */
  private static final HubContentMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new HubContentMessage();
  }

  public static HubContentMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Every parseFrom and parseDelimitedFrom overload funnels into parsePartialFrom here, which runs
   * the parsing constructor.
   */
  private static final Parser2<HubContentMessage>
      PARSER = new AbstractParser<HubContentMessage>() {
    public HubContentMessage parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws ProtocolParseException {
      return new HubContentMessage(input, extensionRegistry);
    }
  };

  public static Parser2<HubContentMessage> getParser() {
    return PARSER;
  }

  @Override
  public Parser2<HubContentMessage> getParserForType() {
    return PARSER;
  }

  @Override
  public HubContentMessage defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Hands out a child builder tied to the given parent through newBuilderWithParent.
   */
  @Override
  protected Builder
      newBuilderForType(AbstractMessage3.BuilderParent parent) {
    return newBuilderWithParent(parent);
  }
}
