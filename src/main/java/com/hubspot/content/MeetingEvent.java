/*
 * Names the topic for booked-meeting messages; its one constant publishes as meetings-booked, and
 * every constant reports the ANALYTICS size tier.
 */
package com.hubspot.content;

public enum MeetingEvent implements LargeMessageTopic
{
  MEETINGS_BOOKED("meetings-booked");

  private final String name;

  MeetingEvent(String name)
  {
    this.name = name;
  }

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public TopicSizeTier getTier()
  {
    return TopicSizeTier.ANALYTICS;
  }
}
