/*
 * Trims a list to the query's offset and length fields and records on the builder whether items
 * were cut off after the window.
 */
package com.hubspot.content;

import com.google.protobuf.Message;
import com.google.protobuf.Message.Builder;

import java.util.List;

public class OffsetLengthPager extends Paginator {

  public OffsetLengthPager(Message.Builder queryBuilder, Message.Builder responseBuilder) {
    super(queryBuilder, responseBuilder);
  }

  @Override
  public <T> List<T> paginate(Builder queryBuilder, Message query, List<T> list) {
    // The offset applies first: 10 items with offset 3 leave 7. An offset past the list size makes
    // subList throw IndexOutOfBoundsException.
    if (hasOffset(query)) {
      int offset = getOffset(query);
      list = list.subList(offset, list.size());
    }

    // has_more is written only when a length is present. A list exactly as long as the limit gives
    // false.
    if (hasLength(query)) {
      boolean hasMore = false;
      int limit = getLength(query);
      if (list.size() > limit) {
        hasMore = true;
        // Continuing the example, length 5 keeps items 3 to 7 and sets has_more to true.
        list = list.subList(0, limit);
      }

      setHasMore(queryBuilder, hasMore);
    }
    return list;
  }

}
