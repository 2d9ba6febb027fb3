/*
 * Shared base for paging over protobuf messages. It looks up the "offset" and "length" fields of
 * the index message type and the "has_more" field of the response type once, at construction.
 * Subclasses implement paginate using the typed getters and the has_more setter. The messages
 * passed later must be of the same types as the builders given to the constructor.
 */
package com.hubspot.content;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;

import java.util.List;

public abstract class PagingFieldAccessor {
  private static final String OFFSET_FIELD = "offset";
  private static final String LENGTH_FIELD = "length";
  private static final String HAS_MORE_FIELD = "has_more";

  protected final Descriptors.FieldDescriptor offsetField;
  protected final Descriptors.FieldDescriptor lengthField;
  protected final Descriptors.FieldDescriptor hasMoreField;

  public PagingFieldAccessor(Message.Builder index, Message.Builder response) {
    Descriptors.Descriptor indexDescriptor = index.getDescriptorForType();
    offsetField = indexDescriptor.findFieldByName(OFFSET_FIELD);
    lengthField = indexDescriptor.findFieldByName(LENGTH_FIELD);
    hasMoreField = response.getDescriptorForType().findFieldByName(HAS_MORE_FIELD);
  }

  public abstract <T> List<T> paginate(Message.Builder response, Message index, List<T> values);

  public boolean hasLength(Message index) {
    return index.hasField(lengthField);
  }

  public boolean hasOffset(Message index) {
    return index.hasField(offsetField);
  }

  public int getLength(Message index) {
    // The value is cast to Integer, so the length field must be a 32-bit integer field. The same
    // holds for offset below.
    return (Integer) index.getField(lengthField);
  }

  public int getOffset(Message index) {
    return (Integer) index.getField(offsetField);
  }

  public void setHasMore(Message.Builder response, boolean flag) {
    response.setField(hasMoreField, flag);
  }

}
