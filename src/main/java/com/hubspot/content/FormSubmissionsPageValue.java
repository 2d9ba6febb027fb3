package com.hubspot.content;

import com.hubspot.content.ContactsProto.ContactEntry;

import java.util.List;

import javax.annotation.Nullable;

/**
 * One page of form submissions, with the offsets that fetch the next page.
 * {@link FormSubmissionsResponse} is its immutable implementation.
 */
public interface FormSubmissionsPageValue {

  boolean hasMore();

  /**
   * Null when the answer carries none.
   */
  @Nullable
  String getConversionOffset();

  long getTimeOffset();

  List<ContactEntry> getFormSubmissions();
}
