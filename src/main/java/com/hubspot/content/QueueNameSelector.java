package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

/**
 * Computes the queue name to use when adding to the list index queue. It determines whether a list is
 * "Small" or "Large" depending on the value for {@code segmentation.small.threshold}
 */
public class QueueNameSelector {

  /**
   * Each Value2 is read through get() on every call rather than cached, so a changed setting
   * applies to the next call.
   */
  private final Value2<Integer> segmentationThreshold;
  private final Value2<String> largeQueueName;
  private final Value2<String> smallQueueName;

  @Inject
  public QueueNameSelector(
    @Named("segmentation.small.threshold") Value2<Integer> segmentationThreshold,
    @Named("contacts.list.pullqueue.bylist.name") Value2<String> largeQueueName,
    @Named("contacts.list.pullqueue.bylist.small.name") Value2<String> smallQueueName
  ) {
    this.segmentationThreshold = segmentationThreshold;
    this.largeQueueName = largeQueueName;
    this.smallQueueName = smallQueueName;
  }

  /**
   * An absent list, or a list without a size, always goes to the large queue.
   */
  public String getQueueNameFor(Optional<ContactProtos.ListState> listData) throws IOException {
    // If we don't have listData or if the list data doesnt have a size, we should be on the large queue.
    if (!listData.isPresent() || !listData.get().hasSize()) {
      return largeQueueName.get();
    }

    long size = listData.get().getSize();
    return getQueueNameForSize(size);
  }

  public String getQueueNameForSize(long size) {
    if (isAboveThreshold(size)) {
      return largeQueueName.get();
    } else {
      return smallQueueName.get();
    }
  }

  public String getLargeQueueName() {
    return largeQueueName.get();
  }

  public String getSmallQueueName() {
    return smallQueueName.get();
  }

  /**
   * Strictly greater than. With a threshold of 1000, size 1000 goes to the small queue and 1001
   * goes to the large one.
   */
  public boolean isAboveThreshold(long size) {
    return size > segmentationThreshold.get();
  }
}
