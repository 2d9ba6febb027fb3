/*
 * Wraps a ContactPropertyActionMessage, giving BasePropertyNameReference its property name, and
 * marks the reference as a contact one through ContactObjectTypeProvider.
 */
package com.hubspot.content;

import com.hubspot.content.WorkflowActionProtos.ContactPropertyActionMessage;

public class ContactPropertyAction extends BasePropertyNameReference<ContactPropertyActionMessage> implements ContactObjectTypeProvider {
  /**
   * WorkflowPropertyCollector finds this public constructor by reflection, so its single parameter
   * must stay the exact message class.
   */
  public ContactPropertyAction(ContactPropertyActionMessage message) {
    this.message = message;
  }

  @Override
  String getPropertyName() {
    return message.getPropertyName();
  }
}
