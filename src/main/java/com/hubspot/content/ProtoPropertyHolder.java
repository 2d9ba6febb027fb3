package com.hubspot.content;

public class ProtoPropertyHolder extends BasePropertyNameReference<WorkflowProtos.ContactPropertyRef>
  implements ContactObjectTypeProvider
{

  /**
   * Stores the contact property ref as given. The property name is read from it on each call.
   */
  public ProtoPropertyHolder(WorkflowProtos.ContactPropertyRef message) {
    this.message = message;
  }

  @Override
  String getPropertyName() {
    return message.getPropertyName();
  }
}
