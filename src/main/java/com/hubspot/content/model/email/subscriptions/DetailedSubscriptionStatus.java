package com.hubspot.content.model.email.subscriptions;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One subscription type in a preferences status, as read from JSON; its id goes into the
 * subscription_ids list that the preferences page renders with.
 */
@JsonIgnoreProperties( ignoreUnknown = true )
public class DetailedSubscriptionStatus
{
  private String id;

  public DetailedSubscriptionStatus()
  {
  }

  public DetailedSubscriptionStatus( String id )
  {
    this.id = id;
  }

  public String getId()
  {
    return id;
  }

  public void setId( String id )
  {
    this.id = id;
  }
}
