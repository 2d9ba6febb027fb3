/*
 * Lists notification summaries, either all of them or one page chosen by an optional timestamp and
 * a type id.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.List;

public interface NotificationListing {
  List<NotificationModels.NotificationSummary> getAll();
  List<NotificationModels.NotificationSummary> getPage(Optional<Integer> timestamp, int typeId);
}
