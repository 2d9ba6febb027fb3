/*
 * Pairs a form field view with a page of field values and a count. The count is stored as given
 * and never derived from the list, so it can differ from the number of values held; the
 * constructors copy the supplied values into a new list, and getData returns that list itself.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class FieldPage extends FormFieldView {
  private final List<FieldValue> data;
  private final long count;

  public FieldPage() {
    this.data = new ArrayList<>();
    this.count = 0;
  }
  public FieldPage(ContactProtos.ContactProperty2 field, Iterable<FieldValue> data, long count) {
    super(field);
    this.data = Lists.newArrayList(data);
    this.count = count;
  }

  public FieldPage(ContactProtos.ContactProperty2 field, long count) {
    super(field);
    this.data = new ArrayList<>();
    this.count = count;
  }

  public List<FieldValue> getData() {
    return data;
  }

  public long getCount() {
    return count;
  }

}
