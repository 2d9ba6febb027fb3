/*
 * Carries the OperationStatus of a contact operation; the builder doubles as the result view, and
 * its status stays null until setStatus is called.
 */
package com.hubspot.content;

public interface ContactOperationResult extends BuilderSource<ContactOperationResult.ContactOperationResultBuilder> {
  OperationStatus getStatus();

  public class ContactOperationResultBuilder extends ImmutableBuilderBase<ContactOperationResult, ContactOperationResultBuilder> implements ContactOperationResult {
    private OperationStatus status;

    @Override
    public OperationStatus getStatus() {
      return status;
    }

    public ContactOperationResultBuilder setStatus(OperationStatus status) {
      this.status = status;
      return this;
    }
  }
}
