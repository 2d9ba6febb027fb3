/*
 * Holds one page of contact records under the name comments, with an offset and a more-pages flag;
 * the no-argument constructor gives an empty mutable list, offset 0 and no more pages.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;

public class CommentPage {

  private final List<ContactProtos.ContactRecord2> comments;
  private final long offset;
  private final boolean hasMore;

  public CommentPage() {
    this(new ArrayList<ContactProtos.ContactRecord2>(), 0L, false);
  }

  public CommentPage(List<ContactProtos.ContactRecord2> comments, long offset, boolean hasMore) {
    // The list is kept as passed, not copied.
    this.comments = comments;
    this.offset = offset;
    this.hasMore = hasMore;
  }

  public List<ContactProtos.ContactRecord2> getComments() {
    return comments;
  }

  public long getOffset() {
    return offset;
  }

  public boolean isHasMore() {
    return hasMore;
  }
}
