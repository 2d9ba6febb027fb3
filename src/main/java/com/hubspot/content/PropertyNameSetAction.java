/*
 * Wraps a PropertyNameSetActionMessage and reports its target property as a contact-property
 * reference through ContactPropertyTarget.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.hubspot.content.CrmObjectProtos.ClientType;
import com.hubspot.content.WorkflowActionProtos.PropertyNameSetActionMessage;

import java.util.Collections;
import java.util.Set;

public class PropertyNameSetAction extends AbstractProtoHolder<PropertyNameSetActionMessage> implements ContactPropertyTarget {
  public PropertyNameSetAction(PropertyNameSetActionMessage message) {
    this.message = message;
  }

  @Override
  public Set<Pair2<ClientType, String>> getPropertyReferences() {
    // An unset or empty target property gives an empty set, so blank names never reach the
    // collector; otherwise the result is one pair, for example (CONTACT, "email").
    if (message.hasTargetProperty() && !Strings.isNullOrEmpty(message.getTargetProperty())) {
      return Collections.singleton(new Pair2<>(getTargetObjectType(), message.getTargetProperty()));
    } else {
      return Collections.emptySet();
    }
  }
}
