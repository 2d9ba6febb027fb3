/*
 * Mutable ErrorEntity that adds an error type name, a user-facing message and an email address to
 * the base error details; EmailApiException fills these through the setters, and any field left
 * unset stays null.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class EmailErrorEntity extends ErrorEntity {

  private String errorTypeName;
  private String userMessage;
  private String emailAddress;

  public EmailErrorEntity() {}

  public String getErrorTypeName() {
    return errorTypeName;
  }

  public void setErrorTypeName(String errorTypeName) {
    this.errorTypeName = errorTypeName;
  }

  public String getUserMessage() {
    return userMessage;
  }

  public void setUserMessage(String userMessage) {
    this.userMessage = userMessage;
  }

  public String getEmailAddress() {
    return emailAddress;
  }

  public void setEmailAddress(String emailAddress) {
    this.emailAddress = emailAddress;
  }
}
