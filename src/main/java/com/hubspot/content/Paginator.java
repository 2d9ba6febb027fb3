/*
 * Resolves protobuf field descriptors by name once, at construction: offset and length on the
 * query type, has_more on the response type. Subclasses implement paginate with the accessors
 * below. findFieldByName returns null when a message type lacks the field, so both message types
 * are expected to define these names.
 */
package com.hubspot.content;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;
import com.google.protobuf.Message.Builder;

import java.util.List;

public abstract class Paginator {

  private static final String OFFSET_FIELD = "offset";
  private static final String LENGTH_FIELD = "length";
  private static final String HAS_MORE_FIELD = "has_more";

  protected final FieldDescriptor offsetField;
  protected final FieldDescriptor lengthField;
  protected final FieldDescriptor hasMoreField;

  public Paginator(Message.Builder queryBuilder, Message.Builder responseBuilder) {
    Descriptor queryType = queryBuilder.getDescriptorForType();
    offsetField = queryType.findFieldByName(OFFSET_FIELD);
    lengthField = queryType.findFieldByName(LENGTH_FIELD);
    hasMoreField = responseBuilder.getDescriptorForType().findFieldByName(HAS_MORE_FIELD);
  }

  public abstract <T> List<T> paginate(Builder queryBuilder, Message query, List<T> list);

  public boolean hasLength(Message query) {
    return query.hasField(lengthField);
  }
  public boolean hasOffset(Message query) {
    return query.hasField(offsetField);
  }

  public int getLength(Message query) {
    // The cast needs the field value to be an Integer, which protobuf uses for int32-style fields;
    // other types throw ClassCastException.
    return (int) query.getField(lengthField);
  }

  public int getOffset(Message query) {
    return (int) query.getField(offsetField);
  }

  /**
   * The builder must be of the response type, because hasMoreField comes from that descriptor and
   * setField rejects fields of other message types.
   */
  public void setHasMore(Builder responseBuilder, boolean hasMore) {
    responseBuilder.setField(hasMoreField, hasMore);
  }
}
