/*
 * Wraps a CompanyPropertyActionMessage, giving BasePropertyNameReference its property name, and
 * marks the reference as a company one through CompanyObjectTypeProvider.
 */
package com.hubspot.content;

import com.hubspot.content.WorkflowActionProtos.CompanyPropertyActionMessage;

public class CompanyPropertyAction extends BasePropertyNameReference<CompanyPropertyActionMessage> implements CompanyObjectTypeProvider {
  /**
   * WorkflowPropertyCollector finds this public constructor by reflection, so its single parameter
   * must stay the exact message class.
   */
  public CompanyPropertyAction(CompanyPropertyActionMessage message) {
    this.message = message;
  }

  @Override
  String getPropertyName() {
    return message.getPropertyName();
  }
}
