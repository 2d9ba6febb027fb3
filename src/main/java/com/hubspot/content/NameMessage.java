/*
 * Holds two string fields, name (field 1) and label (field 2), as a protocol-buffer-style message.
 * Each field is an Object that holds either a String or a ByteString2; each accessor converts it
 * to the form it needs and stores that form back in the field. Instances come from the static
 * PARSER, which runs the private stream constructor, or from NameMessageBuilder, whose
 * buildPartial copies its two field references into a new instance. Serialization, size, equality
 * and hashing all derive from the two fields, and empty values are omitted from the output, so the
 * default instance serializes to zero bytes.
 */
package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;

public final class NameMessage extends AbstractMessage3 implements ManagementDetails {
   public static final int NAME_FIELD_NUMBER = 1;
   /**
    * Holds a String or a ByteString2 and may switch between them on any read; volatile so a
    * representation cached by one thread is seen whole by others.
    */
   private volatile Object name;
   public static final int LABEL_FIELD_NUMBER = 2;
   private volatile Object label;
   /**
    * Uses -1 for not yet computed, 1 for initialized and 0 for not initialized; isInitialized only
    * ever stores 1.
    */
   private byte memoizedIsInitialized = -1;
   private static final long serialVersionUID = 0L;
   /**
    * Both fields are empty strings here; toBuilder and mergeFromNameMessage compare against this
    * object by identity to skip work.
    */
   private static final NameMessage DEFAULT_INSTANCE = new NameMessage();
   /**
    * Every static parse method and the builder's stream mergeFrom go through this parser, and
    * parsePartialFrom runs the stream constructor via newMessage.
    */
   private static final Parser2<NameMessage> PARSER = new AbstractParser() {
      public NameMessage newMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
         return new NameMessage(input, extensionRegistry);
      }

      @Override
      public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
         return newMessage(input, extensionRegistry);
      }
   };

   /**
    * Leaves name and label unset; buildPartial assigns both right after this call, so the instance
    * is only usable once that has happened.
    */
   private NameMessage(GeneratedBuilder<?> builder) {
      super(builder);
   }

   /**
    * Empty strings rather than null, so the getters, writeTo and hashCode never see a null field
    * on the default instance.
    */
   private NameMessage() {
      this.name = "";
      this.label = "";
   }

   /**
    * Returns the shared empty set for every instance, whatever tags were met during parsing.
    */
   @Override
   public final UnknownFieldSet getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
   }

   /**
    * Calling this() first means a field absent from the input keeps its empty-string default; if a
    * field appears twice, the later value overwrites the earlier one.
    */
   private NameMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
      this();
      int mutableBitField = 0;
      try {

         boolean done = false;
         while (!done) {
            int tag = input.readTag();
            // tag 10 carries field 1 (name), tag 18 carries field 2 (label)
            switch (tag) {
               case 0:
                  done = true;
                  continue;
               // Tag 10 is (1 << 3) | 2 and tag 18 is (2 << 3) | 2, that is, the field number
               // shifted left three bits combined with the length-delimited wire type.
               case 10:
                  this.name = input.bx();
                  continue;
               case 18:
                  this.label = input.bx();
                  continue;
            }

            // Any other tag is skipped; a false result from skipField ends the loop just as tag 0
            // does.
            if (!input.skipField(tag)) {
               done = true;
            }

         }
      } catch (ProtocolParseException exception) {
         // Attaches the partly filled instance so that the builder's mergeFrom can still merge the
         // fields read before the failure.
         throw exception.setUnfinishedMessage(this);
      } catch (IOException e) {
         throw new ProtocolParseException(e).setUnfinishedMessage(this);
      } finally {
         // Runs after both successful and failed parses.
         this.makeExtensionsImmutable();
      }

   }

   public static final Descriptors.Descriptor getDescriptor() {
      return NameMessageDescriptors.nameMessageDescriptor;
   }

   @Override
   protected FieldAccessorTable internalGetFieldAccessorTable() {
      return NameMessageDescriptors.nameMessageFieldAccessorTable.ensureFieldAccessorsInitialized(NameMessage.class, NameMessage.NameMessageBuilder.class);
   }

   /**
    * After parsing, the field holds bytes; the first call decodes them and caches the String in
    * their place. A later getPrimary will encode it back and cache the bytes again.
    */
   @Override
   public String getName() {
      Object ref = this.name;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         String s = ((ByteString2)ref).toStringUtf8();
         this.name = s;
         return s;
      }
   }

   /**
    * Works in the opposite direction to getName: it encodes a held String as UTF-8 once and keeps
    * the bytes for writeTo and getSerializedSize.
    */
   @Override
   public ByteString2 getPrimary() {
      Object ref = this.name;
      if (ref instanceof String) {
         ByteString2 b = ByteString2.copyFromUtf8((String)ref);
         this.name = b;
         return b;
      } else {
         return (ByteString2)ref;
      }
   }

   /**
    * Reads the label field, field 2, and caches the decoded String the same way getName does.
    */
   @Override
   public String getSlug() {
      Object ref = this.label;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         String s = ((ByteString2)ref).toStringUtf8();
         this.label = s;
         return s;
      }
   }

   @Override
   public ByteString2 getSecondary() {
      Object ref = this.label;
      if (ref instanceof String) {
         ByteString2 b = ByteString2.copyFromUtf8((String)ref);
         this.label = b;
         return b;
      } else {
         return (ByteString2)ref;
      }
   }

   /**
    * The message has no required fields, so the first call records 1 and every call returns true.
    */
   @Override
   public final boolean isInitialized() {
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

   /**
    * An empty field is not written at all. Calling getPrimary or getSecondary first also leaves
    * the field in its bytes form before writeStringOrBytes reads it.
    */
   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      if (!this.getPrimary().isEmpty()) {
         writeStringOrBytes(output, 1, this.name);
      }

      if (!this.getSecondary().isEmpty()) {
         writeStringOrBytes(output, 2, this.label);
      }

   }

   /**
    * A memoized value of -1 means not yet computed. Example: name "ab" and label "" gives the size
    * of field 1 only, and that result is cached for later calls.
    */
   @Override
   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (!this.getPrimary().isEmpty()) {
            size += computeStringOrBytesSize(1, this.name);
         }

         if (!this.getSecondary().isEmpty()) {
            size += computeStringOrBytesSize(2, this.label);
         }

         this.memoizedSize = size;
         return size;
      }
   }

   /**
    * Compares the decoded String values, so a field held as bytes equals one held as a String with
    * the same text. Any object that is not a NameMessage goes to super.equals.
    */
   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof NameMessage)) {
         return super.equals(obj);
      } else {
         NameMessage other = (NameMessage)obj;
         boolean result = true;
         result = result && this.getName().equals(other.getName());
         result = result && this.getSlug().equals(other.getSlug());
         return result;
      }
   }

   /**
    * A memoized value of 0 means not computed, so a hash that happens to work out to 0 is
    * recomputed on every call. Each field mixes in its field number before its value.
    */
   @Override
   public int hashCode() {
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 41;
         hash = 19 * hash + getDescriptorForType().hashCode();
         hash = 37 * hash + 1;
         hash = 53 * hash + this.getName().hashCode();
         hash = 37 * hash + 2;
         hash = 53 * hash + this.getSlug().hashCode();
         hash = 29 * hash + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * Every static parse method delegates to PARSER; the stream and coded-input variants report
    * failures as IOException.
    */
   public static NameMessage parseFromByteString(ByteString2 data) throws ProtocolParseException {
      return PARSER.parseFrom(data);
   }

   public static NameMessage parseFromByteStringWithRegistry(ByteString2 data, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static NameMessage parseFromBytes(byte[] data) throws ProtocolParseException {
      return PARSER.parseFrom(data);
   }

   public static NameMessage parseFromBytesWithRegistry(byte[] data, ExtensionRegistryLite extensionRegistry) throws ProtocolParseException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static NameMessage parseFromStream(InputStream input) throws IOException {
      return parseWithIOException(PARSER, input);
   }

   public static NameMessage parseFromStreamWithRegistry(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseWithIOException(PARSER, input, extensionRegistry);
   }

   public static NameMessage parseDelimitedFromStream(InputStream input) throws IOException {
      return parseDelimitedWithIOException(PARSER, input);
   }

   public static NameMessage parseDelimitedFromStreamWithRegistry(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static NameMessage parseFromCodedInput(CodedInputStream input) throws IOException {
      return parseWithIOException(PARSER, input);
   }

   public static NameMessage parseFromCodedInputWithRegistry(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return parseWithIOException(PARSER, input, extensionRegistry);
   }

   public NameMessage.NameMessageBuilder newBuilderForType() {
      return newBuilder();
   }

   /**
    * Because toBuilder checks identity against DEFAULT_INSTANCE, this returns a fresh builder with
    * empty fields and merges nothing.
    */
   public static NameMessage.NameMessageBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Only the non-empty fields of prototype are copied into the new builder.
    */
   public static NameMessage.NameMessageBuilder newBuilder(NameMessage prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFromNameMessage(prototype);
   }

   public NameMessage.NameMessageBuilder toBuilder() {
      return this == DEFAULT_INSTANCE ? new NameMessage.NameMessageBuilder() : (new NameMessage.NameMessageBuilder()).mergeFromNameMessage(this);
   }

   protected NameMessage.NameMessageBuilder newBuilderForParent(BuilderParent parent) {
      return new NameMessage.NameMessageBuilder(parent);
   }

   public static NameMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser2<NameMessage> parser() {
      return PARSER;
   }

   @Override
   public Parser2<NameMessage> getParserForType() {
      return PARSER;
   }

   public NameMessage getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }


   /**
    * Uses the same String-or-ByteString2 storage as the message. Setters reject null and call
    * onChanged so a parent builder, if there is one, is told of the change.
    */
   public static final class NameMessageBuilder extends GeneratedBuilder implements ManagementDetails {
      private Object name;
      private Object label;

      public static final Descriptors.Descriptor getDescriptor() {
         return NameMessageDescriptors.nameMessageDescriptor;
      }

      @Override
      protected FieldAccessorTable internalGetFieldAccessorTable() {
         return NameMessageDescriptors.nameMessageFieldAccessorTable.ensureFieldAccessorsInitialized(NameMessage.class, NameMessage.NameMessageBuilder.class);
      }

      private NameMessageBuilder() {
         this.name = "";
         this.label = "";
         this.maybeForceBuilderInitialization();
      }

      private NameMessageBuilder(BuilderParent parent) {
         super(parent);
         this.name = "";
         this.label = "";
         this.maybeForceBuilderInitialization();
      }

      // This message has no nested message fields, so there is nothing to initialize
      private void maybeForceBuilderInitialization() {
         if (AbstractMessage3.alwaysUseFieldBuilders) {
         }

      }

      /**
       * Resets both fields to empty strings, matching the default instance, rather than to null.
       */
      public NameMessage.NameMessageBuilder clear() {
         super.clear();
         this.name = "";
         this.label = "";
         return this;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
         return NameMessageDescriptors.nameMessageDescriptor;
      }

      public NameMessage getDefaultInstanceForType() {
         return NameMessage.getDefaultInstance();
      }

      /**
       * isInitialized on the result is always true, so this never throws and behaves like
       * buildPartial.
       */
      public NameMessage build() {
         NameMessage result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      /**
       * Hands over the builder's field references as they are, without copying them, then calls
       * onBuilt.
       */
      public NameMessage buildPartial() {
         NameMessage result = new NameMessage(this);
         result.name = this.name;
         result.label = this.label;
         this.onBuilt();
         return result;
      }

      public NameMessage.NameMessageBuilder clone() {
         return (NameMessage.NameMessageBuilder)super.clone();
      }

      public NameMessage.NameMessageBuilder setField(Descriptors.FieldDescriptor field, Object value) {
         return (NameMessage.NameMessageBuilder)super.setField(field, value);
      }

      public NameMessage.NameMessageBuilder clearField(Descriptors.FieldDescriptor field) {
         return (NameMessage.NameMessageBuilder)super.clearField(field);
      }

      public NameMessage.NameMessageBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
         return (NameMessage.NameMessageBuilder)super.clearOneof(oneof);
      }

      public NameMessage.NameMessageBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return (NameMessage.NameMessageBuilder)super.setRepeatedField(field, index, value);
      }

      public NameMessage.NameMessageBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return (NameMessage.NameMessageBuilder)super.addRepeatedField(field, value);
      }

      /**
       * A NameMessage goes through the field-by-field merge; any other message is handled by the
       * superclass.
       */
      public NameMessage.NameMessageBuilder mergeFrom(ProtoMessage other) {
         if (other instanceof NameMessage) {
            return this.mergeFromNameMessage((NameMessage)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Only non-empty fields overwrite. Example: a builder with name "a" merged with a message
       * holding name "" and label "b" keeps name "a" and gets label "b". Calling other.getName()
       * caches the String form in other, so that form is the one copied.
       */
      public NameMessage.NameMessageBuilder mergeFromNameMessage(NameMessage other) {
         if (other == NameMessage.getDefaultInstance()) {
            return this;
         } else {
            if (!other.getName().isEmpty()) {
               this.name = other.name;
               this.onChanged();
            }

            if (!other.getSlug().isEmpty()) {
               this.label = other.label;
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

      /**
       * If parsing fails, the finally block still merges the partial message before the unwrapped
       * exception leaves, so fields read before the error stay in the builder.
       */
      public NameMessage.NameMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         NameMessage parsedMessage = null;

         try {
            parsedMessage = (NameMessage)NameMessage.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (ProtocolParseException e) {
            parsedMessage = (NameMessage)e.getUnfinishedMessage();
            throw e.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.mergeFromNameMessage(parsedMessage);
            }

         }

         return this;
      }

      @Override
      public String getName() {
         Object ref = this.name;
         if (!(ref instanceof String)) {
            String s = ((ByteString2)ref).toStringUtf8();
            this.name = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      @Override
      public ByteString2 getPrimary() {
         Object ref = this.name;
         if (ref instanceof String) {
            ByteString2 b = ByteString2.copyFromUtf8((String)ref);
            this.name = b;
            return b;
         } else {
            return (ByteString2)ref;
         }
      }

      /**
       * Stores the String form; getPrimary encodes it only when the bytes are asked for.
       */
      public NameMessage.NameMessageBuilder setName(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.name = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Resets to the default instance's name, which is an empty string, so writeTo will omit it.
       */
      public NameMessage.NameMessageBuilder clearName() {
         this.name = NameMessage.getDefaultInstance().getName();
         this.onChanged();
         return this;
      }

      /**
       * Runs the UTF-8 check in ContentRecordSet before storing the bytes form; getName decodes
       * those bytes only on its first read.
       */
      public NameMessage.NameMessageBuilder setNameBytes(ByteString2 value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            ContentRecordSet.checkByteStringIsUtf8(value);
            this.name = value;
            this.onChanged();
            return this;
         }
      }

      @Override
      public String getSlug() {
         Object ref = this.label;
         if (!(ref instanceof String)) {
            String s = ((ByteString2)ref).toStringUtf8();
            this.label = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      @Override
      public ByteString2 getSecondary() {
         Object ref = this.label;
         if (ref instanceof String) {
            ByteString2 b = ByteString2.copyFromUtf8((String)ref);
            this.label = b;
            return b;
         } else {
            return (ByteString2)ref;
         }
      }

      /**
       * Like setName, but for the label field, which getSlug and getSecondary read.
       */
      public NameMessage.NameMessageBuilder setLabel(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.label = value;
            this.onChanged();
            return this;
         }
      }

      public NameMessage.NameMessageBuilder clearLabel() {
         this.label = NameMessage.getDefaultInstance().getSlug();
         this.onChanged();
         return this;
      }

      /**
       * Applies the same UTF-8 check as setNameBytes before storing the label as bytes.
       */
      public NameMessage.NameMessageBuilder setLabelBytes(ByteString2 value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            ContentRecordSet.checkByteStringIsUtf8(value);
            this.label = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Both unknown-field methods return this without storing anything, which matches
       * getUnknownFields returning the empty set.
       */
      public final NameMessage.NameMessageBuilder setUnknownFields(UnknownFieldSet unknownFields) {
         return this;
      }

      public final NameMessage.NameMessageBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return this;
      }


   }
}
