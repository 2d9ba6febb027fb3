/*
 * Applies the index's offset, then its length, to a list and records in the response whether items
 * were cut off. The result is a subList view of the input.
 */
package com.hubspot.content;

import com.google.protobuf.Message;

import java.util.List;

public class SubListPaginator extends PagingFieldAccessor {

  public SubListPaginator(Message.Builder index, Message.Builder response) {
    super(index, response);
  }

  @Override
  public <T> List<T> paginate(Message.Builder response, Message index, List<T> values) {
    if (hasOffset(index)) {
      // The offset is clamped to the size. For example, an offset of 15 on 10 values gives an
      // empty list instead of throwing.
      values = values.subList(Math.min(getOffset(index), values.size()), values.size());
    }

    // has_more is written only when a length is present. For example, 10 values with offset 8 and
    // length 5 leave 2 values and set has_more to false; offset 0 with length 5 leaves 5 values
    // and sets it to true.
    if (hasLength(index)) {
      boolean hasMore = false;
      int length = getLength(index);
      if (values.size() > length) {
        hasMore = true;
        values = values.subList(0, length);
      }

      setHasMore(response, hasMore);
    }

    return values;
  }

}
