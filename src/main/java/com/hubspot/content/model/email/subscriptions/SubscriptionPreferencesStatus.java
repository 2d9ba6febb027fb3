/*
 * Mutable JSON-bound snapshot of one email address's subscription state: a global unsubscribed
 * flag, per-subscription detail entries and optional metadata about the campaign, contact and
 * sending event behind the change. Unknown JSON properties are ignored on read. The no-argument
 * constructor fills every optional slot with an empty value, while the full constructor stores
 * whatever references it is given.
 */
package com.hubspot.content.model.email.subscriptions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@JsonIgnoreProperties( ignoreUnknown = true )
public class SubscriptionPreferencesStatus
{
  private String emailAddress;
  private boolean unsubscribedFromAll;
  private List<DetailedSubscriptionStatus> subscriptionStatuses;
  private Optional<Long> emailCampaignId;
  private Optional<Long> contactId;
  private Optional<String> subscriptionChangeSourceOverrideName;
  private Optional<String> sentByEventIdUuid;
  private Optional<Long> sentByEventIdCreated;
  /**
   * Not set by the full constructor, so an instance built that way reports false until setIsTest
   * is called.
   */
  private boolean isTest;

  /**
   * Starts every Optional as empty and the list as a new empty ArrayList, so a default-built
   * instance returns no nulls from these getters unless a setter later stores null.
   */
  public SubscriptionPreferencesStatus()
  {
    this.isTest = false;
    this.subscriptionStatuses = new ArrayList<>();
    this.emailCampaignId = Optional.empty();
    this.contactId = Optional.empty();
    this.subscriptionChangeSourceOverrideName = Optional.empty();
    this.sentByEventIdUuid = Optional.empty();
    this.sentByEventIdCreated = Optional.empty();
  }

  /**
   * Stores each argument reference as given, without copying the list or replacing null Optionals,
   * so a caller passing null gets null back from the matching getter.
   */
  public SubscriptionPreferencesStatus( String emailAddress, boolean unsubscribedFromAll, List<DetailedSubscriptionStatus> subscriptionStatuses, Optional<Long> emailCampaignId, Optional<Long> contactId, Optional<String> subscriptionChangeSourceOverrideName, Optional<String> sentByEventIdUuid, Optional<Long> sentByEventIdCreated )
  {
    this.emailAddress = emailAddress;
    this.unsubscribedFromAll = unsubscribedFromAll;
    // The caller's list becomes this object's list; later changes made through either reference
    // show up in both.
    this.subscriptionStatuses = subscriptionStatuses;
    this.emailCampaignId = emailCampaignId;
    this.contactId = contactId;
    this.subscriptionChangeSourceOverrideName = subscriptionChangeSourceOverrideName;
    this.sentByEventIdUuid = sentByEventIdUuid;
    this.sentByEventIdCreated = sentByEventIdCreated;
  }

  public String getEmailAddress()
  {
    return emailAddress;
  }

  public void setEmailAddress( String emailAddress )
  {
    this.emailAddress = emailAddress;
  }

  public boolean getIsUnsubscribedFromAll()
  {
    return unsubscribedFromAll;
  }

  public void setIsUnsubscribedFromAll( boolean isUnsubscribedFromAll )
  {
    this.unsubscribedFromAll = isUnsubscribedFromAll;
  }

  /**
   * Returns the stored list itself, so adding to the result changes this object's state.
   */
  public List<DetailedSubscriptionStatus> getSubscriptionStatuses()
  {
    return subscriptionStatuses;
  }

  public void setSubscriptionStatuses( List<DetailedSubscriptionStatus> subscriptionStatuses )
  {
    this.subscriptionStatuses = subscriptionStatuses;
  }

  public Optional<Long> getEmailCampaignId()
  {
    return emailCampaignId;
  }

  public void setEmailCampaignId( Optional<Long> emailCampaignId )
  {
    this.emailCampaignId = emailCampaignId;
  }

  public Optional<Long> getContactId()
  {
    return contactId;
  }

  public void setContactId( Optional<Long> contactId )
  {
    this.contactId = contactId;
  }

  public Optional<String> getSubscriptionChangeSourceOverrideName()
  {
    return subscriptionChangeSourceOverrideName;
  }

  public void setSubscriptionChangeSourceOverrideName( Optional<String> subscriptionChangeSourceOverrideName )
  {
    this.subscriptionChangeSourceOverrideName = subscriptionChangeSourceOverrideName;
  }

  public Optional<String> getSentByEventIdUuid()
  {
    return sentByEventIdUuid;
  }

  public void setSentByEventIdUuid( Optional<String> sentByEventIdUuid )
  {
    this.sentByEventIdUuid = sentByEventIdUuid;
  }

  public Optional<Long> getSentByEventIdCreated()
  {
    return sentByEventIdCreated;
  }

  public void setSentByEventIdCreated( Optional<Long> sentByEventIdCreated )
  {
    this.sentByEventIdCreated = sentByEventIdCreated;
  }

  /**
   * The field is named isTest, but Jackson names the property from this getIs accessor, which
   * yields isTest as well.
   */
  public boolean getIsTest()
  {
    return this.isTest;
  }

  public void setIsTest( boolean isTest )
  {
    this.isTest = isTest;
  }
}
