/*
 * Mutable JSON-bound request describing one subscription change: the email address it applies to,
 * plus flags for unsubscribing from everything, resubscribing and marking the request as a test.
 * Unknown JSON properties are skipped on read, so extra fields from a sender do not cause a
 * failure.
 */
package com.hubspot.content.model.email.subscriptions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
public class SubscriptionChangeConfirmation
{
  private String emailAddress;
  private boolean unsubscribeAll;
  private boolean resubscribe;
  private boolean test;

  public SubscriptionChangeConfirmation()
  {
  }

  /**
   * Sets all four values in one step; the no-argument constructor leaves every flag false and the
   * address null until the setters run.
   */
  public SubscriptionChangeConfirmation( String emailAddress, boolean isUnsubscribeAll, boolean isResubscribeRequest, boolean isTest )
  {
    this.emailAddress = emailAddress;
    this.unsubscribeAll = isUnsubscribeAll;
    this.resubscribe = isResubscribeRequest;
    this.test = isTest;
  }

  public String getEmailAddress()
  {
    return emailAddress;
  }

  public void setEmailAddress( String emailAddress )
  {
    this.emailAddress = emailAddress;
  }

  /**
   * The accessors use getIs/setIs names that the fields lack, so Jackson takes the property names
   * from the accessors (isUnsubscribeAll, isResubscribe, isTest), not from the private fields.
   */
  public boolean getIsUnsubscribeAll()
  {
    return unsubscribeAll;
  }

  public void setIsUnsubscribeAll( boolean isUnsubscribeAll )
  {
    this.unsubscribeAll = isUnsubscribeAll;
  }

  public boolean getIsResubscribe()
  {
    return resubscribe;
  }

  public void setIsResubscribe( boolean isResubscribe )
  {
    this.resubscribe = isResubscribe;
  }

  public boolean getIsTest()
  {
    return test;
  }

  public void setIsTest( boolean isTest )
  {
    this.test = isTest;
  }
}
