/*
 * A protocol-buffer-style message holding one repeated field of Value3 entries (field number 1),
 * together with a Builder for constructing it. Instances come from two places. One is parsing wire
 * data through PARSER, whose constructor collects each field-1 entry and freezes the list. The
 * other is Builder.buildPartial, which hands over the builder's list or the output of its
 * RepeatedFieldBuilder. Serialized size and hash code are memoized on the message. The Builder
 * keeps its entries either in a plain list whose ownership is tracked by bit 0 of bitField0, or,
 * once a nested builder is requested, in a RepeatedFieldBuilder; every Builder accessor branches
 * on which of the two is active.
 */
package com.hubspot.content;

import com.hubspot.content.DescriptorTypes.FieldDescriptor;
import com.hubspot.content.DescriptorTypes.MessageDescriptor;
import com.hubspot.content.DescriptorTypes.OneofDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ValueList
  extends AbstractMessage3
  implements ListValueOrBuilder {

  private static final long serialVersionUID = 0L;
  public static final int VALUES_FIELD_NUMBER = 1;
  /**
   * Never modified by ValueList itself after construction; the parsing constructor wraps it
   * unmodifiable and buildPartial assigns a read-only list or the repeated builder's output.
   */
  private List<Value3> values;
  /**
   * Cache for isInitialized: -1 means not yet checked, 0 false, 1 true.
   */
  private byte memoizedIsInitialized = -1;

  /**
   * Used by buildPartial, which assigns values on the new message right after this call.
   */
  private ValueList(AbstractMessage3.GeneratedBuilder<?> builder) {
    super(builder);
  }

  /**
   * Produces the empty default instance and the starting state for the parsing constructor.
   */
  private ValueList() {
    this.values = Collections.emptyList();
  }

  /**
   * Unknown fields are not retained: this always returns the shared default set, and the parser
   * skips unrecognized fields without storing them.
   */
  public final UnknownFieldSet getUnknownFields() {
    return UnknownFieldSet.getDefaultInstance();
  }

  private ValueList(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws ProtocolParseException {
    this();
    // Bit 0 records whether values has been replaced by a fresh ArrayList, so the first field-1
    // entry allocates the list and later ones only append.
    int mutable_bitField0_ = 0;

    try {
      boolean done = false;

      while (!done) {
        // readTag returns 0 at the end of input, which is handled as the stop case below.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tag 10 is field 1 with wire type 2, since (1 << 3) | 2 = 10, meaning a
          // length-delimited nested message.
          case 10:
            if ((mutable_bitField0_ & 0x1) != 1) {
              this.values = new ArrayList();
              mutable_bitField0_ |= 1;
            }

            this.values.add(
                input.readMessage(Value3.parser(), extensionRegistry)
              );
            break;
          default:
            // Unknown fields are skipped; skipField returning false ends the loop as well.
            if (!input.skipField(tag)) done = true;
            break;
        }
      }
    } catch (ProtocolParseException e) {
      // The partly filled message travels with the exception, so Builder.mergeFrom can still merge
      // what was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new ProtocolParseException(e).setUnfinishedMessage(this);
    } finally {
      // The finally block runs on failure too, so the unfinished message attached to the exception
      // also holds a read-only list.
      if ((mutable_bitField0_ & 0x1) == 1) this.values =
        Collections.unmodifiableList(this.values);
      makeExtensionsImmutable();
    }
  }

  public static final MessageDescriptor getDescriptor() {
    return ContentRecord2.listValueDescriptor;
  }

  protected AbstractMessage3.FieldAccessorTable internalGetFieldAccessorTable() {
    return ContentRecord2.listValueFieldAccessorTable.ensureFieldAccessorsInitialized(
      ValueList.class,
      Builder.class
    );
  }

  /**
   * Returns the stored list itself, which is the read-only list fixed at construction.
   */
  public List<Value3> getValuesList() {
    return this.values;
  }

  public List<? extends ValueOrBuilder> getValuesOrBuilderList() {
    return this.values;
  }

  public int getValuesCount() {
    return this.values.size();
  }

  public Value3 getValues(int index) {
    return this.values.get(index);
  }

  public ValueOrBuilder getValuesOrBuilder(int index) {
    return this.values.get(index);
  }

  /**
   * No field is required, so the first call caches 1 and every call returns true.
   */
  public final boolean isInitialized() {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    this.memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Each entry is written as its own field-1 record in list order; an empty list writes nothing.
   */
  public void writeTo(CodedOutputStream output) throws IOException {
    for (int i = 0; i < this.values.size(); i++) output.writeMessage(
      1,
      this.values.get(i)
    );
  }

  /**
   * Computed once and cached in memoizedSize, with -1 meaning not yet computed; the cache stays
   * valid because the entry list does not change after construction.
   */
  public int getSerializedSize() {
    int size = this.memoizedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < this.values.size(); i++) {
      size +=
        CodedOutputStream.computeMessageSize(
          1,
          this.values.get(i)
        );
    }
    this.memoizedSize = size;
    return size;
  }

  /**
   * Two ValueLists are equal when their entry lists are equal; any other kind of argument is
   * handed to the superclass.
   */
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ValueList)) {
      return super.equals(obj);
    }
    ValueList other = (ValueList) obj;

    boolean result = true;
    result = (result) && (getValuesList().equals(other.getValuesList()));
    return result;
  }

  /**
   * Memoized with 0 as the not-computed marker, so a hash that happens to be 0 is recomputed on
   * each call. The field number and list hash are mixed in only for a non-empty list, so an empty
   * list hashes like an unset field.
   */
  public int hashCode() {
    if (this.memoizedHashCode != 0) {
      return this.memoizedHashCode;
    }
    int hash = 41;
    hash = 19 * hash + getDescriptorForType().hashCode();
    if (getValuesCount() > 0) {
      hash = 37 * hash + 1;
      hash = 53 * hash + getValuesList().hashCode();
    }
    hash = 29 * hash + unknownFields.hashCode();
    this.memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every parseFrom and parseDelimitedFrom overload goes through PARSER. The InputStream and
   * CodedInputStream forms declare IOException rather than only ProtocolParseException.
   */
  public static ValueList parseFrom(ByteString2 data)
    throws ProtocolParseException {
    return PARSER.parseFrom(data);
  }

  public static ValueList parseFrom(
    ByteString2 data,
    ExtensionRegistryLite extensionRegistry
  ) throws ProtocolParseException {
    return PARSER.parseFrom(
      data,
      extensionRegistry
    );
  }

  public static ValueList parseFrom(byte[] data)
    throws ProtocolParseException {
    return PARSER.parseFrom(data);
  }

  public static ValueList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws ProtocolParseException {
    return PARSER.parseFrom(
      data,
      extensionRegistry
    );
  }

  public static ValueList parseFrom(InputStream input)
    throws IOException {
    return AbstractMessage3.parseWithIOException(
      PARSER,
      input
    );
  }

  public static ValueList parseFrom(
    InputStream input,
    ExtensionRegistryLite extensionRegistry
  ) throws IOException {
    return AbstractMessage3.parseWithIOException(
      PARSER,
      input,
      extensionRegistry
    );
  }

  public static ValueList parseDelimitedFrom(InputStream input)
    throws IOException {
    return AbstractMessage3.parseDelimitedWithIOException(
      PARSER,
      input
    );
  }

  public static ValueList parseDelimitedFrom(
    InputStream input,
    ExtensionRegistryLite extensionRegistry
  ) throws IOException {
    return AbstractMessage3.parseDelimitedWithIOException(
      PARSER,
      input,
      extensionRegistry
    );
  }

  public static ValueList parseFrom(CodedInputStream input) throws IOException {
    return AbstractMessage3.parseWithIOException(
      PARSER,
      input
    );
  }

  public static ValueList parseFrom(
    CodedInputStream input,
    ExtensionRegistryLite extensionRegistry
  ) throws IOException {
    return AbstractMessage3.parseWithIOException(
      PARSER,
      input,
      extensionRegistry
    );
  }

  /**
   * The default instance gets a fresh builder directly; any other instance is copied in through
   * mergeFrom.
   */
  public ValueList.Builder toBuilder3() {
    return this == DEFAULT_INSTANCE ? new ValueList.Builder() : new ValueList.Builder().mergeFrom(this);
  }

  public static ValueList.Builder newBuilder() {
    return DEFAULT_INSTANCE.newBuilderForType3();
  }

  /**
   * The builder starts empty and adopts the prototype's list through mergeFrom, sharing it until
   * the first edit copies it.
   */
  public static ValueList.Builder newBuilder(ValueList prototype) {
    return DEFAULT_INSTANCE.newBuilderForType3().mergeFrom(prototype);
  }

  /**
   * Every instance gets a fresh empty builder, whatever values this instance holds.
   */
  public ValueList.Builder newBuilderForType3() {
    // Every instance gets a fresh empty builder, whatever values this instance holds.
    return new ValueList.Builder();
  }

  protected ValueList.Builder newBuilderWithParent(
    AbstractMessage3.BuilderParent parent
  ) {
    return new Builder(parent);
  }

  public static ValueList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser2<ValueList> parser() {
    return PARSER;
  }

  public Parser2<ValueList> getParserForType() {
    return PARSER;
  }

  public ValueList getDefaultInstanceForType3() {
    return DEFAULT_INSTANCE;
  }

  protected ProtoMessageBuilder newBuilderForType(
    AbstractMessage3.BuilderParent parent
  ) {
    return newBuilderWithParent(parent);
  }

  /**
   * This method and those down to toBuilder2 bridge the untyped builder interfaces onto the typed
   * builder methods above.
   */
  public ProtoMessageBuilder newBuilderForType() {
    return newBuilderForType3();
  }

  public ProtoMessageBuilder toBuilder() {
    return toBuilder3();
  }

  public MessageLiteOrBuilder.Builder newBuilderForType2() {
    return newBuilderForType3();
  }

  public MessageLiteOrBuilder.Builder toBuilder2() {
    return toBuilder3();
  }

  /**
   * Both this and getTestClass return the default instance, not this message.
   */
  public MessageLiteOrBuilder get() {
    return getDefaultInstanceForType3();
  }

  public MessageValue getTestClass() {
    return getDefaultInstanceForType3();
  }

  /**
   * DEFAULT_INSTANCE is the empty message, and toBuilder3 and Builder.mergeFrom compare against it
   * by identity.
   */
  private static final ValueList DEFAULT_INSTANCE = new ValueList();
  /**
   * Creates messages with the parsing constructor; parsePartialFrom is also what Builder.mergeFrom
   * calls, and its result is not checked with isInitialized.
   */
  private static final Parser2<ValueList> PARSER = new BaseParser() {
    public ValueList parsePartialValueList(
    CodedInputStream input,
    ExtensionRegistryLite extensionRegistry
  )
      throws ProtocolParseException {
      return new ValueList(
        input,
        extensionRegistry
      );
    }

    public Object parsePartialFrom(
    CodedInputStream input,
    ExtensionRegistryLite extensionRegistry
  )
      throws ProtocolParseException {
      return parsePartialValueList(
        input,
        extensionRegistry
      );
    }
  };

  /**
   * Keeps entries in a plain list until a nested builder is requested, then moves them into
   * valuesBuilder and sets values to null; from then on every method goes through valuesBuilder.
   */
  public static final class Builder
    extends AbstractMessage3.GeneratedBuilder
    implements ListValueOrBuilder {

    /**
     * Bit 0 set means values is this builder's own mutable ArrayList; when clear, the list may be
     * shared or immutable and must be copied before any write.
     */
    private int bitField0;
    private List<Value3> values =
      Collections.emptyList();

    /**
     * Stays null until getValuesFieldBuilder first runs, which happens at construction only when
     * alwaysUseFieldBuilders is set.
     */
    private RepeatedFieldBuilder<Value3, Value3.Builder, ValueOrBuilder> valuesBuilder;

    public static final MessageDescriptor getDescriptor() {
      return ContentRecord2.listValueDescriptor;
    }

    protected AbstractMessage3.FieldAccessorTable internalGetFieldAccessorTable() {
      return ContentRecord2.listValueFieldAccessorTable.ensureFieldAccessorsInitialized(
        ValueList.class,
        Builder.class
      );
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(AbstractMessage3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
      if (!AbstractMessage3.alwaysUseFieldBuilders) return;

      getValuesFieldBuilder();
    }

    /**
     * Resets to the shared empty list and drops ownership; masking with -2 clears bit 0 and keeps
     * every other bit.
     */
    public ValueList.Builder clear() {
      super.clearGenerated();
      if (this.valuesBuilder == null) {
        this.values = Collections.emptyList();
        this.bitField0 &= -2;
      } else {
        this.valuesBuilder.clear();
      }
      return this;
    }

    public MessageDescriptor getDescriptorForType() {
      return ContentRecord2.listValueDescriptor;
    }

    public ValueList getDefaultInstanceForType() {
      return ValueList.getDefaultInstance();
    }

    /**
     * Differs from buildPartial only by the isInitialized check, which always passes for this
     * message.
     */
    public ValueList build() {
      ValueList result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException((MessageValue) result);
      }
      return result;
    }

    /**
     * Freezing the owned list and clearing bit 0 lets the built message and the builder share one
     * read-only list. A later edit in the builder goes through ensureValuesIsMutable, which copies
     * the list first, so the built message keeps its entries.
     */
    public ValueList buildPartial() {
      ValueList result = new ValueList(this);
      int from_bitField0_ = this.bitField0;
      if (this.valuesBuilder == null) {
        if ((this.bitField0 & 0x1) == 1) {
          this.values = Collections.unmodifiableList(this.values);
          this.bitField0 &= -2;
        }
        result.values = this.values;
      } else {
        result.values = this.valuesBuilder.build();
      }
      onBuilt();
      return result;
    }

    public ValueList.Builder cloneBuilder() {
      return (Builder) super.cloneGenerated();
    }

    public ValueList.Builder setField(
      FieldDescriptor field,
      Object value
    ) {
      return (Builder) super.setFieldGenerated(field, value);
    }

    public ValueList.Builder clearField(FieldDescriptor field) {
      return (Builder) super.clearFieldGenerated(field);
    }

    public ValueList.Builder clearOneof(OneofDescriptor oneof) {
      return (Builder) super.clearOneofGenerated(oneof);
    }

    public ValueList.Builder setRepeatedField(
      FieldDescriptor field,
      int index,
      Object value
    ) {
      return (Builder) super.setRepeatedFieldGenerated(field, index, value);
    }

    public ValueList.Builder setRepeatedField(
      FieldDescriptor field,
      Object value
    ) {
      return (Builder) super.setRepeatedFieldGenerated(field, value);
    }

    /**
     * A ValueList goes to the typed overload below; any other message type goes to the generic
     * base merge.
     */
    public ValueList.Builder mergeFrom(MessageValue other) {
      if ((other instanceof ValueList)) {
        return mergeFrom((ValueList) other);
      }
      super.mergeFromBase(other);
      return this;
    }

    /**
     * Appends other's entries to this builder. An empty builder adopts other's list without
     * copying and clears bit 0; a non-empty one appends onto an owned copy. For example, merging
     * [a,b] into an empty builder shares [a,b], and then merging [c] copies it to a new list
     * [a,b,c].
     */
    public ValueList.Builder mergeFrom(ValueList other) {
      if (other == ValueList.getDefaultInstance()) return this;
      if (this.valuesBuilder == null) {
        if (!other.values.isEmpty()) {
          if (this.values.isEmpty()) {
            this.values = other.values;
            this.bitField0 &= -2;
          } else {
            ensureValuesIsMutable();
            this.values.addAll(other.values);
          }
          onChanged();
        }
      } else if (!other.values.isEmpty()) {
        // An empty field builder is disposed so the incoming list can be adopted as-is; it is
        // recreated right away only when alwaysUseFieldBuilders is set.
        if (this.valuesBuilder.isEmpty()) {
          this.valuesBuilder.dispose();
          this.valuesBuilder = null;
          this.values = other.values;
          this.bitField0 &= -2;
          this.valuesBuilder =
            (AbstractMessage3.alwaysUseFieldBuilders ? getValuesFieldBuilder() : null);
        } else {
          this.valuesBuilder.addAllMessages(other.values);
        }
      }
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * Whatever was parsed before a failure is still merged in by the finally block, before the
     * IOException behind the parse error is rethrown.
     */
    public ValueList.Builder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry
    ) throws IOException {
      ValueList parsedMessage = null;
      try {
        parsedMessage = (ValueList) ValueList.PARSER.parsePartialFrom(
          input,
          extensionRegistry
        );
      } catch (ProtocolParseException e) {
        parsedMessage = (ValueList) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) mergeFrom(parsedMessage);
      }
      return this;
    }

    /**
     * Copy-on-write: the first write after sharing or building copies the list into a new
     * ArrayList and takes ownership through bit 0, so later writes skip the copy.
     */
    private void ensureValuesIsMutable() {
      if ((this.bitField0 & 0x1) != 1) {
        this.values = new ArrayList(this.values);
        this.bitField0 |= 1;
      }
    }

    /**
     * In plain-list mode callers get a read-only view, so every change has to pass through the
     * builder's methods and their ownership check.
     */
    public List<Value3> getValuesList() {
      if (this.valuesBuilder == null) {
        return Collections.unmodifiableList(this.values);
      }
      return this.valuesBuilder.getMessageList();
    }

    public int getValuesCount() {
      if (this.valuesBuilder == null) {
        return this.values.size();
      }
      return this.valuesBuilder.getCount();
    }

    public Value3 getValues(int index) {
      if (this.valuesBuilder == null) {
        return this.values.get(index);
      }
      return this.valuesBuilder.getMessage(index);
    }

    /**
     * Null is rejected here only in plain-list mode; in field-builder mode the value goes straight
     * to RepeatedFieldBuilder.
     */
    public ValueList.Builder setValues(int index, Value3 value) {
      if (this.valuesBuilder == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureValuesIsMutable();
        this.values.set(index, value);
        onChanged();
      } else {
        this.valuesBuilder.setMessage(
          index,
          value
        );
      }
      return this;
    }

    /**
     * Stores the result of builderForValue.build() taken at call time, in either mode.
     */
    public ValueList.Builder setValues(
      int index,
      Value3.Builder builderForValue
    ) {
      if (this.valuesBuilder == null) {
        ensureValuesIsMutable();
        this.values.set(index, builderForValue.build());
        onChanged();
      } else {
        this.valuesBuilder.setMessage(
          index,
          builderForValue.build());
      }
      return this;
    }

    public ValueList.Builder addValues(Value3 value) {
      if (this.valuesBuilder == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureValuesIsMutable();
        this.values.add(value);
        onChanged();
      } else {
        this.valuesBuilder.addMessage(value);
      }
      return this;
    }

    public ValueList.Builder addValues(int index, Value3 value) {
      if (this.valuesBuilder == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureValuesIsMutable();
        this.values.add(
          index,
          value);
        onChanged();
      } else {
        this.valuesBuilder.addMessage(
          index,
          value);
      }
      return this;
    }

    public ValueList.Builder addValues(
      Value3.Builder builderForValue
    ) {
      if (this.valuesBuilder == null) {
        ensureValuesIsMutable();
        this.values.add(builderForValue.build());
        onChanged();
      } else {
        this.valuesBuilder.addMessage(builderForValue.build());
      }
      return this;
    }

    public ValueList.Builder addValues(
      int index,
      Value3.Builder builderForValue
    ) {
      if (this.valuesBuilder == null) {
        ensureValuesIsMutable();
        this.values.add(
          index,
          builderForValue.build());
        onChanged();
      } else {
        this.valuesBuilder.addMessage(
          index,
          builderForValue.build());
      }
      return this;
    }

    /**
     * Takes ownership of the list before appending, the same way the single-entry adds do.
     */
    public ValueList.Builder addAllValues(
      Iterable<? extends Value3> values
    ) {
      if (this.valuesBuilder == null) {
        ensureValuesIsMutable();
        ContentRecordSet.ValueBuilder.addAll(
          values,
          this.values);
        onChanged();
      } else {
        this.valuesBuilder.addAllMessages(values);
      }
      return this;
    }

    /**
     * Same reset as clear, but also calls onChanged in plain-list mode.
     */
    public ValueList.Builder clearValues() {
      if (this.valuesBuilder == null) {
        this.values = Collections.emptyList();
        this.bitField0 &= -2;
        onChanged();
      } else {
        this.valuesBuilder.clear();
      }
      return this;
    }

    public ValueList.Builder removeValues(int index) {
      if (this.valuesBuilder == null) {
        ensureValuesIsMutable();
        this.values.remove(index);
        onChanged();
      } else {
        this.valuesBuilder.remove(index);
      }
      return this;
    }

    /**
     * This method, addValuesBuilder, getValuesBuilder2 and getValuesBuilderList all switch the
     * builder to field-builder mode for good.
     */
    public Value3.Builder getValuesBuilder(int index) {
      return (Value3.Builder) getValuesFieldBuilder().getBuilder(index);
    }

    public ValueOrBuilder getValuesOrBuilder(int index) {
      if (this.valuesBuilder == null) {
        return this.values.get(index);
      }
      return this.valuesBuilder.getMessageOrBuilder(index);
    }

    public List<? extends ValueOrBuilder> getValuesOrBuilderList()
    {
      if (this.valuesBuilder != null) {
        return this.valuesBuilder.getMessageOrBuilderList();
      }
      return Collections.unmodifiableList(this.values);
    }

    public Value3.Builder addValuesBuilder() {
      return (Value3.Builder) getValuesFieldBuilder().addBuilder(
        Value3.getDefaultInstance()
      );
    }

    /**
     * Inserts a new default entry at index and returns its builder; it does not fetch the existing
     * entry at that index.
     */
    public Value3.Builder getValuesBuilder2(int index) {
      return (Value3.Builder) getValuesFieldBuilder().addBuilder(
        index,
        Value3.getDefaultInstance());
    }

    public List<Value3.Builder> getValuesBuilderList()
    {
      return getValuesFieldBuilder().getBuilderList();
    }

    /**
     * Hands the current list to a new RepeatedFieldBuilder, telling it whether the list is owned
     * (bit 0), then nulls values so only valuesBuilder holds entries from here on.
     */
    private RepeatedFieldBuilder<Value3, Value3.Builder, ValueOrBuilder> getValuesFieldBuilder() {
      if (this.valuesBuilder == null) {
        this.valuesBuilder = new RepeatedFieldBuilder(
          this.values,
          (this.bitField0 & 0x1) == 1,
          getParentForChildren(),
          isClean());
        this.values = null;
      }
      return this.valuesBuilder;
    }

    /**
     * Unknown fields are ignored: this and setUnknownFields return the builder unchanged.
     */
    public final ValueList.Builder mergeUnknownFields(
      UnknownFieldSet unknownFields)
    {
      return this;
    }

    public final ValueList.Builder setUnknownFields(UnknownFieldSet unknownFields)
    {
      return this;
    }

    /**
     * The methods from here to cloneLiteBase adapt the typed builder operations to the other
     * builder interfaces without adding behavior.
     */
    public GeneratedBuilder setUnknownFieldsGenerated(UnknownFieldSet unknownFields)
    {
      return setUnknownFields(unknownFields);
    }

    public GeneratedBuilder mergeUnknownFieldsGenerated(UnknownFieldSet unknownFields)
    {
      return mergeUnknownFields(unknownFields);
    }

    public GeneratedBuilder setRepeatedFieldGenerated(FieldDescriptor field, Object value)
    {
      return setRepeatedField(field, value);
    }

    public GeneratedBuilder setRepeatedFieldGenerated(FieldDescriptor field, int index, Object value)
    {
      return setRepeatedField(field, index, value);
    }

    public GeneratedBuilder clearOneofGenerated(OneofDescriptor oneof)
    {
      return clearOneof(oneof);
    }

    public GeneratedBuilder clearFieldGenerated(FieldDescriptor field)
    {
      return clearField(field);
    }

    public GeneratedBuilder setFieldGenerated(FieldDescriptor field, Object value)
    {
      return setField(field, value);
    }

    public GeneratedBuilder clearGenerated()
    {
      return clear();
    }

    public GeneratedBuilder cloneGenerated()
    {
      return cloneBuilder();
    }

    public MessageBase.Builder setUnknownFieldsBase(UnknownFieldSet unknownFields)
    {
      return setUnknownFields(unknownFields);
    }

    public MessageBase.Builder mergeFromBase(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
    {
      return mergeFrom(input, extensionRegistry);
    }

    public MessageBase.Builder mergeFromBase(MessageValue other)
    {
      return mergeFrom(other);
    }

    public MessageBase.Builder clearBase()
    {
      return clear();
    }

    public MessageBase.Builder clearOneofBase(OneofDescriptor oneof)
    {
      return clearOneof(oneof);
    }

    public MessageBase.Builder cloneBase()
    {
      return cloneBuilder();
    }

    public ProtoMessageBuilder setUnknownFieldsMessage(UnknownFieldSet unknownFields)
    {
      return setUnknownFields(unknownFields);
    }

    public ProtoMessageBuilder mergeUnknownFieldsMessage(UnknownFieldSet unknownFields)
    {
      return mergeUnknownFields(unknownFields);
    }

    public ProtoMessageBuilder setRepeatedFieldMessage(FieldDescriptor field, Object value)
    {
      return setRepeatedField(field, value);
    }

    public ProtoMessageBuilder setRepeatedFieldMessage(FieldDescriptor field, int index, Object value)
    {
      return setRepeatedField(field, index, value);
    }

    public ProtoMessageBuilder clearOneofMessage(OneofDescriptor oneof)
    {
      return clearOneof(oneof);
    }

    public ProtoMessageBuilder clearFieldMessage(FieldDescriptor field)
    {
      return clearField(field);
    }

    public ProtoMessageBuilder setFieldMessage(FieldDescriptor field, Object value)
    {
      return setField(field, value);
    }

    public ProtoMessageBuilder mergeFromMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
    {
      return mergeFrom(input, extensionRegistry);
    }

    public ProtoMessageBuilder cloneMessage()
    {
      return cloneBuilder();
    }

    public MessageValue buildPartialMessage()
    {
      return buildPartial();
    }

    public MessageValue buildMessage()
    {
      return build();
    }

    public ProtoMessageBuilder mergeFromMessage(MessageValue other)
    {
      return mergeFrom(other);
    }

    public ProtoMessageBuilder clearMessage()
    {
      return clear();
    }

    public MessageLiteOrBuilder.Builder mergeFromLite(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
    {
      return mergeFrom(input, extensionRegistry);
    }

    public MessageLiteOrBuilder.Builder cloneLite()
    {
      return cloneBuilder();
    }

    public MessageLiteOrBuilder buildPartialLite()
    {
      return buildPartial();
    }

    public MessageLiteOrBuilder buildLite()
    {
      return build();
    }

    public MessageLiteOrBuilder.Builder clearLite()
    {
      return clear();
    }

    /**
     * This and getTestClass return the default instance, not a built message.
     */
    public MessageLiteOrBuilder get()
    {
      return getDefaultInstanceForType();
    }

    public MessageValue getTestClass()
    {
      return getDefaultInstanceForType();
    }

    public ContentRecordSet.ValueBuilder mergeFromLiteBase(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
    {
      return mergeFrom(input, extensionRegistry);
    }

    public ContentRecordSet.ValueBuilder cloneLiteBase()
    {
      return cloneBuilder();
    }

    /**
     * Delegates to cloneBuilder, so this method itself never throws CloneNotSupportedException.
     */
    public Object clone()
      throws CloneNotSupportedException
    {
      return cloneBuilder();
    }
  }
}
