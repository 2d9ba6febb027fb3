/*
 * Extends the contact view with boolean flags keyed by property spec. setFlag overwrites any
 * earlier flag for that spec, and getFlag returns absent for a spec that was never set.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.hubspot.content.ContactProtos.ContactRecord2;
import com.hubspot.content.ContactProtos.PropertySpec;

import java.util.Map;

public class ContactFlagView extends ContactViewImpl {

  private final Map<PropertySpec, Boolean> flags = Maps.newHashMap();

  public ContactFlagView(ContactRecord2 contact) {
    super(contact);
  }

  /**
   * Only the other view's contact record is carried over, so this view starts with no flags.
   */
  public ContactFlagView(ContactView other) {
    super(other.getContact());
  }

  public Optional<Boolean> getFlag(PropertySpec property) {
    return Optional.fromNullable(flags.get(property));
  }

  public void setFlag(PropertySpec property, boolean flag) {
    flags.put(property, flag);
  }
}
